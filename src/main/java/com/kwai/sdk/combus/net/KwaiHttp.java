/*
 * Builds one shared OkHttpClient and hands out Retrofit services on it, rebuilding Retrofit
 * whenever UrlConfig's base URL changes so that calls follow setServerUrl. A request passes the
 * four interceptors in the order they are added. The cookie jar then supplies its cookies: the
 * login pair when signed in, overlaid by whatever addCookie has stored for a prefix of the request
 * path. Cookies set by responses are dropped, so the pathCookies map, shared across threads, is
 * the only cookie store.
 */
package com.kwai.sdk.combus.net;

import com.kwai.sdk.combus.net.interceptor.BizCodeInterceptor;
import com.kwai.sdk.combus.net.interceptor.CommonHeaderInterceptor;
import com.kwai.sdk.combus.net.interceptor.DynamicBaseUrlInterceptor;
import com.kwai.sdk.combus.net.interceptor.RedirectInterceptor;
import com.kwai.sdk.subbus.account.AccountManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The newer stack's HTTP client: Retrofit on one OkHttpClient that adds the common headers,
 * re-hosts a call by its "baseUrl" header, follows a 307 and reports business codes. Every
 * request carries the signed-in user's game_id/game_token cookies and the cookies added for its
 * path.
 */
public class KwaiHttp {

    /**
     * Volatile so the double-checked lock in ins() never hands another thread a half-built
     * instance.
     */
    private static volatile KwaiHttp instance;

    public static KwaiHttp ins() {
        if (instance == null) {
            synchronized (KwaiHttp.class) {
                if (instance == null) {
                    instance = new KwaiHttp();
                }
            }
        }
        return instance;
    }

    public static Map<String, String> getDefaultHeaders() {
        return CommonHeaderInterceptor.getCommonHeaders();
    }

    /** path -> (cookie name -> value). */
    private final Map<String, Map<String, String>> pathCookies = new ConcurrentHashMap<>();
    private final OkHttpClient client;
    /**
     * Both are guarded by getService's lock; retrofitBaseUrl is the URL the current retrofit was
     * built for.
     */
    private Retrofit retrofit;
    private String retrofitBaseUrl;

    private KwaiHttp() {
        // Application interceptors run in the order added on the way out and in reverse on the way
        // back; connect, read and write each get 15 seconds.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new CommonHeaderInterceptor())
                .addInterceptor(new DynamicBaseUrlInterceptor())
                .addInterceptor(new RedirectInterceptor())
                .addInterceptor(new BizCodeInterceptor())
                .cookieJar(new PathCookieJar())
                .build();
    }

    /** Built again when UrlConfig's base URL has changed since the last call. */
    public synchronized <T> T getService(Class<T> service) {
        String baseUrl = UrlConfig.getBaseUrl();
        // Retrofit requires a base URL ending in "/", so one is appended when missing. Scalars
        // comes before Gson because Gson's converter accepts any type and would otherwise also
        // take String bodies.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        // Each call creates a new proxy; a service created before a base URL change keeps the old
        // URL.
        return retrofit.create(service);
    }

    public void addCookie(String path, String name, String value) {
        Map<String, String> cookies = pathCookies.get(path);
        // Checked again under the lock so that two threads adding the first cookie for a path
        // share one inner map instead of one overwriting the other's.
        if (cookies == null) {
            synchronized (pathCookies) {
                cookies = pathCookies.get(path);
                if (cookies == null) {
                    cookies = new ConcurrentHashMap<>();
                    pathCookies.put(path, cookies);
                }
            }
        }
        // ConcurrentHashMap refuses null values, so null is stored as an empty value.
        cookies.put(name, value == null ? "" : value);
    }

    public void removeCookie(String path, String name) {
        Map<String, String> cookies = pathCookies.get(path);
        if (cookies != null) {
            cookies.remove(name);
        }
    }

    private class PathCookieJar implements CookieJar {

        /**
         * Response cookies are ignored: every request's cookies come from loadForRequest.
         */
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            Map<String, String> values = new HashMap<>();
            AccountManager2 account = AccountManager2.getInstance();
            if (account.isLogin()) {
                values.put("game_id", account.getGameId());
                values.put("game_token", account.getGameToken());
            }
            // A cookie added for a path reaches that path and the paths under it, over the login
            // cookies of the same name.
            for (Map.Entry<String, Map<String, String>> entry : pathCookies.entrySet()) {
                // A plain string prefix test: the key "/game" matches "/game/file/upload".
                if (url.encodedPath().startsWith(entry.getKey())) {
                    values.putAll(entry.getValue());
                }
            }
            List<Cookie> result = new ArrayList<>();
            for (Map.Entry<String, String> value : values.entrySet()) {
                // Cookie.Builder rejects a null name or value, so such entries are skipped rather
                // than failing the request.
                if (value.getKey() != null && value.getValue() != null) {
                    // Each cookie is bound to the request's host and root path, so it matches the
                    // URL being loaded.
                    result.add(new Cookie.Builder().name(value.getKey()).value(value.getValue())
                            .domain(url.host()).path("/").build());
                }
            }
            return result;
        }
    }
}

/*
 * Supplies OkHttp clients through a lazily created singleton. Every client is built by the
 * five-argument createOKHttpClient, which sets timeouts in seconds and adds the given application
 * and network interceptors. It also installs a cookie jar that never keeps response cookies and
 * sends default cookies plus a caller map. The other two entry points add HttpCostInterceptor as
 * the only network interceptor. getDefaultOKHttpClient builds one client on first use and returns
 * that instance afterwards.
 */
package com.kwai.common.internal.net;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.log.Flog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class KwaiOKHttpManager {


    /**
     * Timeouts are 120 seconds when KwaiGameConstant.isUserTest is set and 10 seconds otherwise,
     * read once when the singleton is constructed.
     */
    private long mDefaultConnectTimeOut = KwaiGameConstant.isUserTest?120:10;
    private long mDefaultReadTimeOut = KwaiGameConstant.isUserTest?120:10;
    private OkHttpClient mOkHttpClient;

    private KwaiOKHttpManager() {

    }

    /**
     * The holder class defers creating INSTANCE until ins() first touches it, relying on class
     * initialisation to create it once.
     */
    private static class KwaiOKHttpManagerHolder {
        private static KwaiOKHttpManager INSTANCE = new KwaiOKHttpManager();
    }


    public static KwaiOKHttpManager ins() {
        return KwaiOKHttpManagerHolder.INSTANCE;
    }


    private CookieJar createCookieJar(final Map<String, String> cookiesMap) {
        CookieJar cookieJar = new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                // 不保存cookie
                Flog.d("KwaiOKHttpManager", "saveFromResponse");
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                // Cookies for a request start from KwaiHttpRequest's defaults for that URL, then
                // every map entry is appended as a host-only cookie for the request host, even if
                // its name repeats a default.
                List<Cookie> cookies = KwaiHttpRequest.getDefaultCookie(httpUrl);
                //遍历map中的的key
                for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
                    cookies.add(new Cookie.Builder().hostOnlyDomain(httpUrl.host()).name(entry.getKey()).value(entry.getValue()).build());
                }

                return cookies;
            }
        };
        return cookieJar;
    }

    /**
     * 获取app请求库
     */
    public OkHttpClient getDefaultOKHttpClient() {
        // The client is created only while mOkHttpClient is null, with an empty cookie map and no
        // application interceptors.
        if(mOkHttpClient == null) {

            List<Interceptor> networkInterceptor = new ArrayList<>();
            networkInterceptor.add(new HttpCostInterceptor());
            mOkHttpClient = createOKHttpClient(Collections.<Interceptor>emptyList(), networkInterceptor, Collections.<String, String>emptyMap(), mDefaultConnectTimeOut, mDefaultConnectTimeOut);
        }
        return mOkHttpClient;
    }


    /**
     * 获取自定义的请求实例
     */
    public OkHttpClient createOKHttpClient(List<Interceptor> appInterceptors, List<Interceptor> networkInterceptors,final Map<String, String> cookiesMap,long connectTimeOut,long readTimeOut) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeOut, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(readTimeOut, TimeUnit.SECONDS)//设置读取超时时间
                .cookieJar(createCookieJar(cookiesMap));
        for (Interceptor interceptor : appInterceptors) {
            builder.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : networkInterceptors) {
            builder.addNetworkInterceptor(interceptor);
        }
        return builder.build();
    }


    public OkHttpClient createOKHttpClient(final Map<String, String> cookiesMap) {
        List<Interceptor> networkInterceptor = new ArrayList<>();
        networkInterceptor.add(new HttpCostInterceptor());
        return createOKHttpClient(Collections.<Interceptor>emptyList(), networkInterceptor, cookiesMap, mDefaultConnectTimeOut, mDefaultConnectTimeOut);
    }



}

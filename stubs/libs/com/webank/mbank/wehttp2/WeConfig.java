// Stand-in for the closed WeBank HTTP library (wehttp2): a client's settings.
package com.webank.mbank.wehttp2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The settings of one WeOkHttp client: timeouts (seconds), log level and logger, an in-memory
 * cookie store and the base URL that relative request URLs are resolved against.
 */
public class WeConfig {

    long connectTimeout = 10;
    long readTimeout = 10;
    long writeTimeout = 10;
    WeLog.Level level = WeLog.Level.NONE;
    WeLog.Logger logger;
    private boolean cookieMemory;
    private String baseUrl;
    private OkHttpClient client;

    public WeConfig timeout(long connect, long read, long write) {
        connectTimeout = connect;
        readTimeout = read;
        writeTimeout = write;
        client = null;
        return this;
    }

    public WeConfig log(WeLog.Level level, WeLog.Logger logger) {
        this.level = level;
        this.logger = logger;
        return this;
    }

    /**
     * As log(level, logger); this stand-in logs no headers, so the header and format options
     * change nothing.
     */
    public WeConfig log(WeLog.Level level, boolean withHeaders, boolean prettyJson, Collection<String> hiddenHeaders, WeLog.Logger logger) {
        return log(level, logger);
    }

    /** Keeps the cookies the server sets, for this client's later requests. */
    public WeConfig cookieMemory() {
        cookieMemory = true;
        client = null;
        return this;
    }

    public WeConfig baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** An absolute URL as it is; any other is appended to the base URL ("" gives the base URL). */
    String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://") || baseUrl == null) {
            return url;
        }
        return baseUrl + url;
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS);
            if (cookieMemory) {
                builder.cookieJar(new MemoryCookieJar());
            }
            client = builder.build();
        }
        return client;
    }

    private static class MemoryCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            for (Cookie cookie : list) {
                for (int i = cookies.size() - 1; i >= 0; i--) {
                    Cookie old = cookies.get(i);
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                        cookies.remove(i);
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            for (Cookie cookie : cookies) {
                if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}

/*
 * Stores OkHttp cookies in the Android WebView CookieManager, so network requests and WebViews use
 * the same cookie store. Cookies from a response are written for its URL and then flushed with
 * CookieSyncManager. For a request, the cookie string stored for the URL is read back and parsed
 * into OkHttp Cookie objects. The constructor creates the CookieSyncManager instance that
 * saveFromResponse syncs, so it has to run first.
 */
package com.webank.mbank.wehttp;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeWebViewCookie implements WeCookie {
    private Context context;

    public WeWebViewCookie(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("ctx 不能为null");
        }

        this.context = context;

        // CookieSyncManager.getInstance throws unless createInstance has already run, so it is
        // called here before saveFromResponse needs it.
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager.getInstance();
    }

    @Override
    public void clearCookie() {
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (cookies == null || cookies.size() == 0) {
            return;
        }

        for (int i = 0; i < cookies.size(); i++) {
            // Cookie.toString renders the Set-Cookie form with its attributes, and that is the
            // form setCookie stores for this URL.
            CookieManager.getInstance().setCookie(url.toString(), cookies.get(i).toString());
        }
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String cookie = CookieManager.getInstance().getCookie(url.toString());
        if (cookie == null) {
            return Collections.emptyList();
        } else {
            // The stored string holds name=value pairs joined by semicolons; each piece is parsed
            // against this URL, and a piece for which Cookie.parse returns null is dropped.
            String[] arr = cookie.split(";");
            List<Cookie> listCookie = new ArrayList<>();
            for (String str : arr) {
                if (str != null) {
                    Cookie cookieItem = Cookie.parse(url, str);
                    if (cookieItem != null) {
                        listCookie.add(cookieItem);
                    }
                }
            }

            return listCookie;
        }
    }
}

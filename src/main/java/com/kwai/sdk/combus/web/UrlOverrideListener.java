package com.kwai.sdk.combus.web;

import android.webkit.WebView;

public interface UrlOverrideListener {

    /**
     * 判定是否要拦截该url的加载。
     *
     * @param view webview
     * @param url  新的url
     * @return 是否已拦截处理
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

}

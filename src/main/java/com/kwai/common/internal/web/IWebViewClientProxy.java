/*
 * Contract for deciding whether a web view intercepts a URL navigation.
 */
package com.kwai.common.internal.web;

import android.webkit.WebView;

public interface IWebViewClientProxy {
    boolean shouldOverrideUrlLoading(WebView webView, String url);
}

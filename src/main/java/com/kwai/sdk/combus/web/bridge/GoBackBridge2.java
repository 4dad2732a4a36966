/*
 * Steps the embedded WebView back one history entry when the page asks. With no history, nothing
 * happens and no reply is sent.
 */
package com.kwai.sdk.combus.web.bridge;

import com.kwai.sdk.combus.web.BaseWebView;

/**
 * WebView 返回
 */
public class GoBackBridge2 extends JsBridge {
    @Override
    public String getName() {
        return "goBack";
    }

    @Override
    public void handle(final BaseWebView webView, String url) {
        if (webView.getWebView().canGoBack()) {
            webView.getWebView().goBack();
        }
    }
}

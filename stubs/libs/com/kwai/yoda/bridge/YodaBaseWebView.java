// Stand-in for the web container library's YodaBaseWebView (com.kwai.yoda, closed, not on any
// registry): a WebView with JavaScript on, links kept inside it, and the JS bridge
// (YodaJavascriptBridge) added to its pages.
package com.kwai.yoda.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YodaBaseWebView extends WebView {

    private final YodaJavascriptBridge mJavascriptBridge;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public YodaBaseWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        mJavascriptBridge = new YodaJavascriptBridge(this);
        addJavascriptInterface(mJavascriptBridge, YodaJavascriptBridge.NAME);
    }

    public YodaJavascriptBridge getJavascriptBridge() {
        return mJavascriptBridge;
    }
}

/*
 * Holds one error report so it can be queued on the UI thread. When run, it passes its WebView,
 * callback name, code and message to WebViewVerifyCallback.sendError.
 */
package com.kwai.middleware.facerecognition.realname;

import android.webkit.WebView;

final class ErrorCallbackRunnable implements Runnable {

    private final WebView webView;
    private final String callback;
    private final int errCode;
    private final String errMsg;

    ErrorCallbackRunnable(WebView webView, String callback, int errCode, String errMsg) {
        this.webView = webView;
        this.callback = callback;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override public void run() {
        WebViewVerifyCallback.sendError(webView, callback, errCode, errMsg);
    }
}

/*
 * Reports a verification outcome to the page by calling the named JavaScript function through
 * JsCallbackUtils, with a JsSuccessResult or JsErrorResult payload.
 */
package com.kwai.middleware.facerecognition.realname;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.kwai.middleware.facerecognition.JsCallbackUtils;
import com.kwai.middleware.facerecognition.model.JsErrorResult;
import com.kwai.middleware.facerecognition.model.JsSuccessResult;

class WebViewVerifyCallback implements VerifyCallback {

    final WebView webView;
    final String callback;
    final Activity activity;

    WebViewVerifyCallback(FaceVerifyJsBridge bridge, WebView webView, String callback, Activity activity) {
        this.webView = webView;
        this.callback = callback;
        this.activity = activity;
    }

    @Override public void onSuccess() {
        JsCallbackUtils.callWithResult(webView, callback, new JsSuccessResult());
    }

    /**
     * Static so ErrorCallbackRunnable can reuse it after the error has been posted to the UI
     * thread.
     */
    static final void sendError(WebView webView, String callback, int errCode, String errMsg) {
        JsCallbackUtils.callWithResult(webView, callback, new JsErrorResult(errCode, errMsg));
    }

    /**
     * WebView must be used on the UI thread. On the main looper the error is sent at once;
     * otherwise it is queued through the activity's runOnUiThread.
     */
    @Override public void onFailure(int errCode, String errMsg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sendError(webView, callback, errCode, errMsg);
        } else {
            activity.runOnUiThread(new ErrorCallbackRunnable(webView, callback, errCode, errMsg));
        }
    }
}

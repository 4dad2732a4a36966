/*
 * Answers a page's log-feedback request at once with result 2. It then uploads the log file on a
 * background thread via FeedbackLogTask, whose callback sends the final result to the same
 * JavaScript callback.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.web.BaseWebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 反馈上传日志
 */
public class FeedbackLogBridge extends JsBridge {
    @Override
    public String getName() {
        return "feedbackLog";
    }

    @Override
    public void handle(final BaseWebView webView, String url) {
        final Uri uri = Uri.parse(url);
        WeakReference<WebView> webViewRef = new WeakReference<WebView>(webView.getWebView());
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("result", 2); //2表示正在上传
            sendCallback(webViewRef, uri.getQueryParameter("callback"), jsObj, null);
        } catch (Exception e) {
            Logger.warn("FeedBackLogBridge", e.getMessage());
        }

        // The upload starts even if the progress reply above failed. The WebView is passed weakly,
        // so the task does not keep it alive.
        GlobalData2.runInBackground(new FeedbackLogTask(this, webViewRef, uri));
    }

}

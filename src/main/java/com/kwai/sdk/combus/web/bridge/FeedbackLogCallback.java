/*
 * Turns the log uploader's outcome into the page's final feedbackLog reply. It uses the WebView
 * reference and the request URI held by the FeedbackLogTask that created it.
 */
package com.kwai.sdk.combus.web.bridge;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.IdUtils;

import org.json.JSONObject;

class FeedbackLogCallback implements IdUtils.Callback {
    final FeedbackLogTask task;

    FeedbackLogCallback(FeedbackLogTask task) {
        this.task = task;
    }

    @Override
    public void onError(int result, String errorMsg) {
        try {
            JSONObject jsObj = new JSONObject();
            // The uploader's result code and message are passed through unchanged, so the page
            // sees whatever error code the uploader chose.
            jsObj.put("result", result);
            jsObj.put("error_msg", errorMsg);
            JsBridge.sendCallback(task.webViewRef, task.uri.getQueryParameter("callback"), jsObj, null);
        } catch (Exception e) {
            Logger.warn("FeedBackLogBridge", e.getMessage());
        }
    }

    @Override
    public void onSuccess(String fileUrl) {
        try {
            JSONObject jsObj = new JSONObject();
            // Result 1 marks success, following the in-progress reply of 2 that FeedbackLogBridge
            // sent earlier.
            jsObj.put("result", 1);
            jsObj.put("fileUrl", fileUrl);
            JsBridge.sendCallback(task.webViewRef, task.uri.getQueryParameter("callback"), jsObj, null);
        } catch (Exception e) {
            Logger.warn("FeedBackLogBridge", e.getMessage());
        }
    }
}

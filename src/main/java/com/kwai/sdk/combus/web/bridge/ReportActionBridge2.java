/*
 * Forwards an analytics event named by the page to EventReporter, with optional string parameters
 * decoded from JSON.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.web.BaseWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统计日志上传
 */
public class ReportActionBridge2 extends JsBridge {
    @Override
    public String getName() {
        return "reportAction";
    }

    @Override
    public void handle(final BaseWebView webView, String url) {
        try {
            Uri uri = Uri.parse(url);
            String actionName = uri.getQueryParameter("actionName");
            // Requests without an actionName are ignored.
            if (!TextUtils.isEmpty(actionName)) {
                Map<String, String> otherParams = null;
                String otherParamsJson = uri.getQueryParameter("actionParams");
                // When actionParams is missing, null is reported as the parameter map.
                if (otherParamsJson != null) {
                    otherParams = new HashMap<String, String>();
                    JSONObject jsonObject = new JSONObject(otherParamsJson);
                    Iterator<String> iterator = jsonObject.keys();
                    while(iterator.hasNext()){
                        String key = iterator.next();
                        // optString turns each value into text. For example,
                        // {"level":3,"mode":"pvp"} becomes level="3" and mode="pvp".
                        otherParams.put(key, jsonObject.optString(key));
                    }
                }
                EventReporter.reportEventRaw(actionName, otherParams);
            }
        } catch (Exception e) {
            // Malformed actionParams JSON throws before reporting, so the event is not sent at
            // all.
            Logger.warn("ReportActionBridge", e.getMessage());
        }
    }
}

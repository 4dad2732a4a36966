/*
 * Hands the SDK's default HTTP headers to the page as one JSON object, through the request's
 * callback.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.web.BaseWebView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取默认Header
 */
public class GetDefaultHeadersBridge extends JsBridge {
    @Override
    public String getName() {
        return "getDefaultHeaders";
    }

    @Override
    public void handle(final BaseWebView webView, String url) {
        WeakReference<WebView> webViewRef = new WeakReference<WebView>(webView.getWebView());
        JSONObject jsObj = new JSONObject();
        try {
            Map<String, String> headers = KwaiHttp.getDefaultHeaders();

            // Each header becomes a top-level key with its value as a string. For example, a
            // header Name: value is sent as {"Name":"value"}.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                jsObj.put(entry.getKey(), entry.getValue());
            }

            Uri uri = Uri.parse(url);
            sendCallback(webViewRef, uri.getQueryParameter("callback"), jsObj, null);
        } catch (Exception e) {
            // Any failure, such as a null header map, is only logged, and the page then gets no
            // callback.
            Logger.warn("GetDefaultHeaderBridge", e.getMessage());
        }
    }
}

/*
 * Reports the device's network state to the page as a numeric type, through the callback named in
 * the request URL.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.NetworkUtil2;
import com.kwai.sdk.combus.web.BaseWebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 获取网络状态
 */
public class CheckNetworkTypeBridge2 extends JsBridge {
    @Override
    public String getName() {
        return "checkNetworkType";
    }

    @Override
    public void handle(final BaseWebView webView, String url) {
        int type;
        try {
            JSONObject jsonObject = new JSONObject();
            // netType is 0 for no network, 1 for Wi-Fi and 2 for any other connection. The branch
            // below remaps it to the values the page receives.
            int netType = !NetworkUtil2.isNetworkAvailable() ? 0 : NetworkUtil2.isWifi() ? 1 : 2;
            // Traced mapping: no network gives type 1, Wi-Fi (netType 1) gives type 3, and any
            // other connection (netType 2) gives type 2.
            if (netType > 0) {
                if (1 == netType) {
                    type = 3;
                } else {
                    type = 2;
                }
            } else {
                type = 1;
            }

            jsonObject.put("type", type);
            Uri uri = Uri.parse(url);
            sendCallback(new WeakReference<WebView>(webView.getWebView()), uri.getQueryParameter("callback"), jsonObject, null);
        } catch (Exception e) {
            Logger.warn("CheckNetworkTypeBridge", e.getMessage());
        }
    }
}

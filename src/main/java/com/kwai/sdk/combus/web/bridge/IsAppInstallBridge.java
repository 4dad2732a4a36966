/*
 * Tells the page whether the app whose package name is given in the packageName query parameter is
 * installed on the device.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.web.BaseWebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class IsAppInstallBridge extends JsBridge {

    @Override
    public String getName() {
        return "ISAPPINSTALL";
    }

    @Override
    public void handle(final BaseWebView webView, String url) {
        WeakReference<WebView> webViewRef = new WeakReference<WebView>(webView.getWebView());
        try {
            Uri uri = Uri.parse(url);
            String packageName = uri.getQueryParameter("packageName");
            boolean isInstall = AppUtils.isPackageInstalled(webView.getContext(), packageName);

            JSONObject jsObj = new JSONObject();
            // The flag goes out as the string "true" or "false", not as a JSON boolean.
            jsObj.put("isInstall", String.valueOf(isInstall));
            sendCallback(webViewRef, uri.getQueryParameter("callback"), jsObj, null);

        } catch (Throwable throwable) {
            // Throwable is caught here, so even errors from the package lookup are only logged and
            // produce no reply.
            Logger.warn("ISAPPINSTALL", throwable.getMessage());
        }
    }
}

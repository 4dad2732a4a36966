/*
 * Shows the page's message query parameter as a native toast. An empty or missing message shows
 * nothing, and no reply is sent.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.web.BaseWebView;

/**
 * 显示提示
 */
public class ToastBridge extends JsBridge {
    @Override
    public String getName() {
        return "toast";
    }

    @Override
    public void handle(final BaseWebView webView, String url) {
        Logger.verbose(getName(), "url : " + url);
        try {
            Uri uri = Uri.parse(url);
            String message = uri.getQueryParameter("message");
            if (!TextUtils.isEmpty(message)) {
                // Uses the SDK's global context, not the web view's context.
                ToastUtils.showToast(GlobalData2.getContext(), message);
            }
        } catch (Exception e) {
            Logger.warn(getName(), e.getMessage());
        }
    }
}

/*
 * Handles "openNativeWebview" by taking the target address from the url query parameter. It starts
 * AllInWebViewActivity with that address and with the show-title flag set.
 */
package com.kwai.common.internal.web.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.common.internal.web.AllInWebViewActivity;
import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.utils.ViewUtil;

public class OpenNativeWebViewBridge extends BaseJSBridge {

    @Override
    public String getBridgeCommand() {
        return "openNativeWebview";
    }

    @Override
    public void executeIFrameJS(BaseWebView webView, String url) {
        final Uri uri = Uri.parse(url);
        String result = uri.getQueryParameter("url");
        // An absent or empty url parameter ends the command without starting anything.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        Activity act = ViewUtil.getActivity(webView);
        // No activity is started when none can be found for the web view.
        if (act != null) {
            Intent intent = new Intent(act, AllInWebViewActivity.class);
            intent.putExtra("extra_need_show_title", true);
            intent.putExtra("webview_url", result);
            act.startActivity(intent);
        }

    }
}

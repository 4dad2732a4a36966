/*
 * Opens the URL given in the page's url parameter in a new KwaiWebViewActivity.
 */
package com.kwai.sdk.combus.web.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.web.BaseWebView;

/**
 * 打开原生WebView页面
 */
public class OpenNativeWebviewBridge extends JsBridge {
    @Override
    public String getName() {
        return "openNativeWebview";
    }

    @Override
    public void handle(BaseWebView webView, String url) {
        Uri uri = Uri.parse(url);
        String webUrl = uri.getQueryParameter("url");
        // Only the exact value "1" shows a title bar. A missing value or any other value hides it.
        boolean needShowTitle = "1".equals(uri.getQueryParameter("hasTitle"));

        // An empty or missing url ends the call without starting an activity.
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        FrameLayout frameLayout = webView;
        // An Activity context is needed to start from. Otherwise nothing happens.
        if (frameLayout.getContext() instanceof Activity) {
            Activity activity = (Activity) frameLayout.getContext();
            Intent intent = new Intent(activity, KwaiWebViewActivity.class);
            intent.putExtra("extra_need_show_title", needShowTitle);
            intent.putExtra("extra_url", webUrl);
            activity.startActivity(intent);
        }
    }
}

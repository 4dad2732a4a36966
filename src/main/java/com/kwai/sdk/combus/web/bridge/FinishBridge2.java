/*
 * Closes the screen that hosts the web view when the page asks to finish.
 */
package com.kwai.sdk.combus.web.bridge;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kwai.sdk.combus.web.BaseWebView;

/**
 * 关闭webview
 */
public class FinishBridge2 extends JsBridge {
    @Override
    public String getName() {
        return "finish";
    }

    @Override
    public void handle(final BaseWebView webView, String url) {
        FrameLayout frameLayout = webView;
        // Only an Activity context can be finished. For any other context the call does nothing,
        // and the page gets no reply.
        if (frameLayout.getContext() instanceof Activity) {
            Activity activity = (Activity) frameLayout.getContext();
            activity.finish();
        }
    }
}

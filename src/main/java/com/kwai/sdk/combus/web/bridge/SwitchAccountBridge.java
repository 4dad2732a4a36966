/*
 * Closes the hosting screen and then starts the SDK's account switch.
 */
package com.kwai.sdk.combus.web.bridge;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kwai.sdk.callback.ConfigLoader;
import com.kwai.sdk.combus.web.BaseWebView;

/**
 * webview切换账号
 */
public class SwitchAccountBridge extends JsBridge {
    @Override
    public String getName() {
        return "switchAccount";
    }

    @Override
    public void handle(BaseWebView webView, String url) {
        FrameLayout frameLayout = webView;
        // Finishing only happens for an Activity context, but the account switch below runs in
        // every case.
        if (frameLayout.getContext() instanceof Activity) {
            Activity activity = (Activity) frameLayout.getContext();
            activity.finish();
        }

        // 切换账号
        ConfigLoader.getInstance().switchAccount();
    }
}

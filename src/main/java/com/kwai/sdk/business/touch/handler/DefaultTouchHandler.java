/*
 * Handles links whose host is webview. It reads url and title from the parsed link and, once the
 * UI is ready, starts KwaiWebViewActivity from the current foreground activity with the title bar
 * shown.
 */
package com.kwai.sdk.business.touch.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.AppUtils;

/**
 * ks*://webview?url=...&title=...：在 SDK 网页里打开 url
 */
public final class DefaultTouchHandler implements TouchHandler {

    @Override
    public String getHost() {
        return "webview";
    }

    @Override
    public void handle(final SchemaInfo schemaInfo) {
        // A link without a url parameter, or with an empty one, is logged with its parsed parts
        // and dropped; nothing is opened.
        final String url = schemaInfo.getParam("url");
        if (TextUtils.isEmpty(url)) {
            Logger.warn("DefaultTouchHandler", "cannot open " + schemaInfo);
            return;
        }
        // 冷启动时链接在游戏第一个 Activity 创建时到达，那时还没有 Activity 在前台：等到有了再打开
        AppUtils.runOnUiReady(new Runnable() {
            @Override
            public void run() {
                // The activity is looked up when the runnable runs, not when the link arrived, so
                // it is the one in front at that moment.
                Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
                Intent intent = new Intent(activity, KwaiWebViewActivity.class);
                intent.putExtra("extra_title", schemaInfo.getParam("title"));
                intent.putExtra("extra_url", url);
                intent.putExtra("extra_need_show_title", true);
                activity.startActivity(intent);
            }
        });
    }
}

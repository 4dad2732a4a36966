package com.kwai.sdk.business.touch.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.filelog.Logger;

/**
 * ks*://webview?url=...&title=...：在 SDK 网页里打开 url
 */
public final class DefaultTouchHandler implements TouchHandler {

    @Override
    public String getHost() {
        return "webview";
    }

    @Override
    public void handle(SchemaInfo schemaInfo) {
        String url = schemaInfo.getParam("url");
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (TextUtils.isEmpty(url) || activity == null) {
            Logger.warn("DefaultTouchHandler", "cannot open " + schemaInfo);
            return;
        }
        Intent intent = new Intent(activity, KwaiWebViewActivity.class);
        intent.putExtra("extra_title", schemaInfo.getParam("title"));
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_need_show_title", true);
        activity.startActivity(intent);
    }
}

/*
 * Base for bridges between H5 game pages and native code: subclasses supply a command name and
 * script injection, and may override the empty finish, activity-result and permission hooks. The
 * static helper calls a page function with a JSON argument on the UI thread.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.kwai.common.utils.ThreadUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * H5游戏与原生通信的js桥基类
 */
public abstract class BaseJSBridge {
    public abstract String getBridgeCommand();

    public static void evaluateJavascript(final WeakReference<WebView> webViewContext, final String jsName, final JSONObject value, final ValueCallback<String> callback) {
        if (webViewContext == null || webViewContext.get() == null) {
            return;
        }
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                // Checked again because the WebView may be collected between posting and running.
                if (webViewContext == null || webViewContext.get() == null) {
                    return;
                }
                // From KitKat the script is jsName(JSON) and its result reaches callback; older
                // versions load it as a URL and never call callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webViewContext.get().evaluateJavascript("javascript:" + jsName + "(" + value.toString() + ")", callback);
                } else {
                    webViewContext.get().loadUrl("javascript:" + jsName + "(" + value.toString() + ");");
                }
            }
        });
    }

    public abstract void executeIFrameJS(BaseWebView webView, String targetId);

    public void onFinish() {

    }

    public void onActivityResult(WebView webView, Context context, int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(WebView webView, Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}

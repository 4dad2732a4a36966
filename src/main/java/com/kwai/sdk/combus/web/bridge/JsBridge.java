/*
 * Base type for each handler the web layer dispatches to by name. getName gives the method name
 * the page calls, and handle receives the raw request URL. sendCallback is the shared way back: it
 * runs a named JavaScript function on the page with a JSON argument.
 */
package com.kwai.sdk.combus.web.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.web.BaseWebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class JsBridge {

    /**
     * 获取方法名
     */
    public abstract String getName();

    /**
     * url is the full request URL. Subclasses read their arguments and the callback function name
     * from its query parameters.
     */
    public abstract void handle(BaseWebView view, String url);

    /**
     * Empty by default. UploadBridge overrides it to receive the picked image.
     */
    public void onActivityResult(WebView view, Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    //各个方法，都通过callbackname（要调用的js方法名，json对象为返回参数回调
    public static void sendCallback(final WeakReference<WebView> ref, final String callbackname, final JSONObject json, final ValueCallback<String> valueCallback) {
        // Checked here to skip posting when the WebView is already gone. It is checked again on
        // the main thread because the WebView may be collected in between.
        if (ref != null && ref.get() != null) {
            AppUtils.runOnMainThread(new Runnable()  {
                @Override
                public void run() {
                    if (ref == null || ref.get() == null) {
                        return;
                    }
                    // evaluateJavascript exists from KitKat on, and older versions load a
                    // javascript: URL instead. For callbackname cb and {"a":1}, the script is
                    // cb({"a":1}).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        ref.get().evaluateJavascript("javascript:" + callbackname + "(" + json.toString() + ")", valueCallback);
                    } else {
                        ref.get().loadUrl("javascript:" + callbackname + "(" + json.toString() + ");");
                    }
                }
            });
        }

    }

}

/*
 * Sends a bridge call's result back to the page by calling the page's __yodaBridgeCallback__ with
 * the action id and the result, but only if that function exists.
 */
package com.kwai.middleware.facerecognition;

import android.os.Build;
import android.webkit.WebView;

import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.yoda.util.GsonUtil;
import com.kwai.yoda.util.StringUtil;

import org.json.JSONObject;

public class JsCallbackUtils {

    static String scriptFormat = "javascript:%s";

    static public void callWithResult(final WebView webView,
                                      final String actionId,
                                      final Object result) {
        // The result is serialized by Gson and then quoted as a JS string, so {"a":1} arrives as
        // the string "{\"a\":1}" and not as an object.
        final String quotedResult = JSONObject.quote(GsonUtil.toJson(result));
        final String jsScript = StringUtil.format(
                "typeof __yodaBridgeCallback__ === 'function' && "
                        + "__yodaBridgeCallback__('%s', %s)", actionId, quotedResult);
        // From KitKat on, the script is evaluated on the UI thread; earlier versions load it as a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (webView != null) {
                Utils.runOnUiThread(new ScriptEvalTask(webView, jsScript));
            }
        } else {
            if (webView != null) {
                webView.loadUrl(StringUtil.format(scriptFormat, jsScript));
            }
        }
    }

    /**
     * Has no null check, so callers must pass a non-null web view.
     */
    static final void evaluate(final WebView webView, final String script) {
        webView.evaluateJavascript(script, null);
    }
}

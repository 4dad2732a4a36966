// Stand-in for the web container library's JS bridge (com.kwai.yoda, closed, not on any registry).
// The page calls window.__yodaBridge__.invoke(namespace, command, params, callbackId); the function
// registered under namespace.command runs on the main thread and answers the page itself. A call
// that fails is answered here the way the functions answer:
// __yodaBridgeCallback__(callbackId, "{\"result\":code,\"error_msg\":...}").
package com.kwai.yoda.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.kwai.yoda.function.IFunction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YodaJavascriptBridge {

    /** The name the bridge has in the page (window.__yodaBridge__). */
    public static final String NAME = "__yodaBridge__";

    public static final int RESULT_BAD_PARAMS = 400;
    public static final int RESULT_NO_FUNCTION = 404;

    private final YodaBaseWebView mWebView;
    private final Map<String, IFunction> mFunctions = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    YodaJavascriptBridge(YodaBaseWebView webView) {
        mWebView = webView;
    }

    public void registerFunction(String nameSpace, String command, IFunction function) {
        mFunctions.put(nameSpace + "." + command, function);
    }

    /** Called by the page, on the web view's bridge thread. */
    @JavascriptInterface
    public void invoke(final String nameSpace, final String command, final String params,
            final String callbackId) {
        final long start = System.currentTimeMillis();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(nameSpace, command, params, callbackId, start);
            }
        });
    }

    void dispatch(String nameSpace, String command, String params, String callbackId, long start) {
        IFunction function = mFunctions.get(nameSpace + "." + command);
        if (function == null) {
            callback(callbackId, RESULT_NO_FUNCTION, "no function " + nameSpace + "." + command);
            return;
        }
        function.setInvokeStartTimestamp(start);
        try {
            function.handler(nameSpace, command, params, callbackId);
        } catch (YodaException e) {
            callback(callbackId, e.getResult(), e.getMessage());
        } catch (JSONException e) {
            callback(callbackId, RESULT_BAD_PARAMS, e.getMessage());
        }
    }

    /** Answers the page's call callbackId with {"result": result, "error_msg": errorMsg}. */
    public void callback(String callbackId, int result, String errorMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.putOpt("error_msg", errorMsg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mWebView.evaluateJavascript("typeof __yodaBridgeCallback__ === 'function' && "
                + "__yodaBridgeCallback__(" + JSONObject.quote(callbackId) + ", "
                + JSONObject.quote(json.toString()) + ")", null);
    }
}

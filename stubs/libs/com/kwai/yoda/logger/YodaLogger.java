// Stand-in for the web container library's YodaLogger (com.kwai.yoda, closed, not on any registry):
// writes each bridge call's outcome and duration to logcat (tag "Yoda").
package com.kwai.yoda.logger;

import android.util.Log;

import com.kwai.yoda.bridge.YodaBaseWebView;

public final class YodaLogger {

    private YodaLogger() {
    }

    public static void reportBridgeInvokeEvent(YodaBaseWebView webView, long invokeStartTimestamp,
            String nameSpace, String command, String resultJson, int result, String errorMsg) {
        Log.i("Yoda", "bridge " + nameSpace + "." + command + " result " + result + " " + resultJson
                + (errorMsg == null ? "" : " " + errorMsg) + " in "
                + (System.currentTimeMillis() - invokeStartTimestamp) + " ms");
    }
}

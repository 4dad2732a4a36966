// Stand-in for the web container library's IFunction (com.kwai.yoda, closed, not on any registry):
// a native function the page calls through the JS bridge as namespace.command.
package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaException;

import org.json.JSONException;

public interface IFunction {

    /** Runs on the main thread; params is the page's JSON text, callbackId names its reply. */
    void handler(String nameSpace, String command, String params, String callbackId)
            throws YodaException, JSONException;

    /** The time the page's call reached the bridge, set before handler runs. */
    void setInvokeStartTimestamp(long timestamp);
}

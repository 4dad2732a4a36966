// Stand-in base of the closed pay library's screens (com.velbeno.gateway.pay.activity; not a type the SDK
// names): what the library's lambda adapters hand a screen - a response, the end of a load, a click that
// starts a channel's pay step, the end of the flow.
package com.velbeno.gateway.pay.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

abstract class PayScreen extends Activity {
    /** The last response of each type a load handed the screen. */
    final Map<Class<?>, Object> responses = new HashMap<>();
    /** A load is still running (the screen shows its loading state). */
    boolean loading = true;
    /** The channel whose pay step a click started, and the parameters the click carried. */
    String channel;
    Map<?, ?> channelParams;

    void show(Object response) {
        responses.put(response.getClass(), response);
    }

    void loaded() {
        loading = false;
    }

    void startStep(String channel, Map<?, ?> params) {
        this.channel = channel;
        channelParams = params;
    }

    /** A click on a view that stands for a channel (its tag) starts that channel's step. */
    void startStep(View view) {
        startStep(String.valueOf(view.getTag()), null);
    }

    /** Ends the screen's flow with code as its result. */
    public void onPayFinish(int code) {
        setResult(code);
        finish();
    }

    /** A load or bind failed: the screen's flow ends as failed. */
    void fail(Throwable error) {
        Log.w(getClass().getSimpleName(), "failed", error);
        onPayFinish(RESULT_CANCELED);
    }
}

/*
 * Sends tracer output to Android logcat, using one fixed logcat tag per instance and putting the
 * caller's tag inside the message.
 */
package com.kwai.common.internal.log.model;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.internal.log.Tracer;

public final class LogcatTracer extends Tracer {
    /**
     * Used when the constructor gets a null tag; every logcat line from this instance uses this
     * tag.
     */
    private String TAG = "LogcatTracer";

    public LogcatTracer(int traceLevel, boolean enable, String tag) {
        setTraceLevel(traceLevel);
        setEnabled(enable);

        if (tag != null) {
            TAG = tag;
        }
    }

    @Override
    protected void doTrace(int level, String threadName, long threadId, long uts, String tag, String message,
            Throwable t) {
        // A message "done" with tag "net" is logged as "[net]done"; an empty or null tag adds no
        // prefix.
        String prefix = "";
        if (!TextUtils.isEmpty(tag)) {
            prefix = "[" + tag + "]";
        }

        // Levels 1, 2, 4, 8 and 16 go to verbose, debug, info, warn and error; any other level is
        // dropped silently.
        switch (level) {
            case 1:
                Log.v(TAG, prefix + message, t);
                break;
            case 2:
                Log.d(TAG, prefix + message, t);
                break;
            case 4:
                Log.i(TAG, prefix + message, t);
                break;
            case 8:
                Log.w(TAG, prefix + message, t);
                break;
            case 16:
                Log.e(TAG, prefix + message, t);
                break;
        }
    }

    /**
     * Plain strings carry no level, so they always go out at verbose.
     */
    @Override
    protected void doTrace(String str) {
        Log.v(TAG, str);
    }
}

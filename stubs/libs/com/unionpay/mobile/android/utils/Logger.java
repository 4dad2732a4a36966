// Stand-in for the UnionPay card-pay plug-in's Logger: writes to logcat.
package com.unionpay.mobile.android.utils;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}

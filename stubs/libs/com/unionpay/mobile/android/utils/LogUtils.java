// Stand-in for the UnionPay card-pay plug-in's LogUtils: writes to logcat.
package com.unionpay.mobile.android.utils;

public final class LogUtils {
    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}

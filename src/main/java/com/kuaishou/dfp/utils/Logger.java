/*
 * Offers levelled helpers: plain messages go out at debug, info and warn level, and throwables at
 * error level with their full stack trace. printException and log do nothing but call error.
 */
package com.kuaishou.dfp.utils;

import android.util.Log;

/**
 * The device-fingerprint code's logger, to the Android log under one tag. Also reached as
 * com.kuaishou.dfp.util.Logger.
 */
public class Logger {
    public static final String TAG = "KDfp";

    public static void debug(String msg) {
        // String.valueOf makes a null message log as "null" instead of failing.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        Log.e(TAG, getStackTraceString(e));
    }

    public static void printException(Throwable e) {
        error(e);
    }

    public static void log(Throwable e) {
        error(e);
    }

    public static String getStackTraceString(Throwable e) {
        // For a null throwable this gives "".
        return Log.getStackTraceString(e);
    }
}

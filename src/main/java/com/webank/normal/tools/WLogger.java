package com.webank.normal.tools;

import android.util.Log;

/**
 * The face SDK's log: writes to logcat under the caller's tag, prefixed with the name set by
 * setEnable, and only while enabled.
 */
public class WLogger {

    private static volatile boolean enable;
    private static volatile String prefix = "";
    private static volatile String logFileName;

    public static void setEnable(boolean enable, String prefix) {
        WLogger.enable = enable;
        WLogger.prefix = prefix == null ? "" : prefix;
    }

    /** The name of the log file of this run. */
    public static void localLogFileName(String name) {
        logFileName = name;
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    /** As i(tag, msg), under the name set by setEnable. */
    public static void i(String msg) {
        log(Log.INFO, null, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int priority, String tag, String msg) {
        if (enable) {
            Log.println(priority, tag == null ? prefix : tag, prefix + ": " + msg);
        }
    }
}

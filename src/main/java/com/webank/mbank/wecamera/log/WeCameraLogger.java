/*
 * Routes log calls through one static sink. When setLogger has installed an ILog, every call goes
 * to it with the raw message and arguments. Otherwise the message is formatted here and sent to
 * android.util.Log at the same level. The overloads without a throwable only pass null for it.
 */
package com.webank.mbank.wecamera.log;

import android.util.Log;

/**
 * The camera library's log: goes to the logger set with setLogger, else to android.util.Log.
 */
public class WeCameraLogger {

    /**
     * Receives messages unformatted, so an implementation must apply the args itself.
     */
    public interface ILog {
        void v(String tag, Throwable throwable, String message, Object... args);

        void d(String tag, Throwable throwable, String message, Object... args);

        void i(String tag, Throwable throwable, String message, Object... args);

        void w(String tag, Throwable throwable, String message, Object... args);

        void e(String tag, Throwable throwable, String message, Object... args);
    }

    /**
     * Shared by every caller in the process; setting it to null sends output back to
     * android.util.Log.
     */
    private static ILog sLogger;

    public static void setLogger(ILog logger) {
        sLogger = logger;
    }

    public static void d(String tag, String message, Object... args) {
        d(tag, null, message, args);
    }

    public static void d(String tag, Throwable t, String message, Object... args) {
        if (sLogger != null) {
            sLogger.d(tag, t, message, args);
        } else {
            // With a null throwable, Log.d logs the message alone.
            Log.d(tag, format(message, args), t);
        }
    }

    public static void i(String tag, String message, Object... args) {
        i(tag, null, message, args);
    }

    public static void i(String tag, Throwable t, String message, Object... args) {
        if (sLogger != null) {
            sLogger.i(tag, t, message, args);
        } else {
            Log.i(tag, format(message, args), t);
        }
    }

    public static void w(String tag, String message, Object... args) {
        w(tag, null, message, args);
    }

    public static void w(String tag, Throwable t, String message, Object... args) {
        if (sLogger != null) {
            sLogger.w(tag, t, message, args);
        } else {
            Log.w(tag, format(message, args), t);
        }
    }

    public static void e(String tag, String message, Object... args) {
        e(tag, null, message, args);
    }

    public static void e(String tag, Throwable t, String message, Object... args) {
        if (sLogger != null) {
            sLogger.e(tag, t, message, args);
        } else {
            Log.e(tag, format(message, args), t);
        }
    }

    /**
     * Calls without args skip String.format, so a plain message containing % is logged as is;
     * format("id=%d", 3) gives "id=3".
     */
    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}

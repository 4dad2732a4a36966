// Stand-in for the closed youtu face-live library: its log hook.
package com.tencent.youtufacelive.tools;

public class YTFaceLiveLogger {
    public interface IFaceLiveLogger {
        void v(String key, String logInfo);

        void d(String key, String logInfo);

        void i(String key, String logInfo);

        void w(String key, String logInfo);

        void e(String key, String logInfo);
    }

    private static boolean enabled;
    private static IFaceLiveLogger logger;

    public static void enableLog() {
        enabled = true;
    }

    public static void setLog(IFaceLiveLogger log) {
        logger = log;
    }

    public static void d(String key, String info) {
        if (enabled && logger != null) {
            logger.d(key, info);
        }
    }

    public static void e(String key, String info) {
        if (enabled && logger != null) {
            logger.e(key, info);
        }
    }
}

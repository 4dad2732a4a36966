/*
 * Holds two process-wide switches, both off by default: whether the analytics service is enabled
 * and whether debug logging is on. Turning the service off logs a warning. EventReporter reads the
 * debug switch once, when it creates its client.
 */
package com.webank.facelight.wbanalytics;

import com.webank.normal.tools.WLogger;

public class WBAnalyticsConfig {
    private static final String TAG = "WBAnalyticsConfig";
    private static boolean enableWBAService=false;
    private static boolean debugEnable = false;

    public static boolean isEnableWBAService() {
        return WBAnalyticsConfig.enableWBAService;
    }

    public static void setEnableWBAService(boolean enableWBAService) {
        WBAnalyticsConfig.enableWBAService = enableWBAService;
        if(!enableWBAService){
            WLogger.w(TAG,"!!!!!!WBAnalyticsService has been disabled!!!!!!");
        }
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static void setDebugEnable(boolean debugEnable) {
        WBAnalyticsConfig.debugEnable = debugEnable;
    }
}

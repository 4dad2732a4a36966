/*
 * Public entry point that forwards service start and key-value event tracking, with all arguments
 * unchanged, to WBAnalyticsService2, returning its result for the start call.
 */
package com.webank.facelight.wbanalytics;

import android.content.Context;

import java.util.Properties;

public class WBAnalyticsService {

    public static boolean startStatService(Context context,String appId,String subAppId){
        return WBAnalyticsService2.startService(context,appId,subAppId);
    }

    public static void trackCustomKVEvent(Context context,String eventId, String step,Properties properties){
        WBAnalyticsService2.trackCustomKVEvent(context,eventId,step,properties);
    }
}

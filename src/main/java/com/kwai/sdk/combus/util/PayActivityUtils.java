package com.kwai.sdk.combus.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * The pay page keeps the orientation it was opened in (AppLifecycleManager restores it on resume).
 */
public class PayActivityUtils {

    public static void onPayActivityCreated(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        activity.setRequestedOrientation(Configuration.ORIENTATION_LANDSCAPE == orientation
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}

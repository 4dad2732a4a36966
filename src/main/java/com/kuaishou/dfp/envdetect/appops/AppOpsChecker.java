package com.kuaishou.dfp.envdetect.appops;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/** Whether this app may read the usage stats of other apps (an app-op the user grants). */
public class AppOpsChecker {
    private static int mode(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
    }

    public static boolean isAllowed(Context context) {
        return mode(context) == AppOpsManager.MODE_ALLOWED;
    }

    public static String getDetail(Context context) {
        return AppOpsManager.OPSTR_GET_USAGE_STATS + "=" + mode(context);
    }
}

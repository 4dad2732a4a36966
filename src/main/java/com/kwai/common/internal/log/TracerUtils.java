package com.kwai.common.internal.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Helpers of the log tracers.
 */
public class TracerUtils {

    /**
     * The name of this process (e.g. "com.game:push"), or null when it can't be found.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}

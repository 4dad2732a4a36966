package com.kwai.middleware.azeroth.configs;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * The defaults of InitCommonParams, callable by implementations that override a getter and still
 * want the default.
 */
public final class InitCommonParams$ {
    /** Below this much free internal storage the device counts as low on disk. */
    private static final long LOW_DISK_BYTES = 100L << 20;

    private InitCommonParams$() {}

    public static String getWoken(InitCommonParams params) {
        return "";
    }

    public static float defaultSampleRatio(InitCommonParams params) {
        return 1.0f;
    }

    public static Boolean isLowDiskMode(InitCommonParams params) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() < LOW_DISK_BYTES;
    }

    public static Boolean isArm64(InitCommonParams params) {
        return android.os.Process.is64Bit();
    }

    public static Boolean isSupportArm64(InitCommonParams params) {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    public static String getOldToken(InitCommonParams params) {
        return "";
    }
}

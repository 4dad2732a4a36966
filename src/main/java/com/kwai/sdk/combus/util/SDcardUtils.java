package com.kwai.sdk.combus.util;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * External storage space, for downloads.
 */
public class SDcardUtils {

    public static long getSDCardAvailableBytes() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes();
    }

    /**
     * bytes in megabytes with two decimals, e.g. 1572864 gives "1.50M".
     */
    public static String getMbNumber(long bytes) {
        return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }
}

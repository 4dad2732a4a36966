/*
 * Static, stateless helpers: a free-space query, a permission check, a stream file copy, a
 * media-scan broadcast, package lookups and resource-id lookup by name. Several of them turn
 * failures into a default return instead of throwing. copyFile returns false, checkPermission
 * returns true, getPackageInfo returns null and getAppVersionName returns an empty string.
 */
package com.kwai.opensdk.kwaishare.record;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * Returns the available space in the bytes
     *
     * @param path any absolute path on the relevant filesystem
     * @return available space in bytes
     */
    public static long getFreeSpaceBytes(String path) {
        StatFs statFs = new StatFs(path);
        // Before API 18 only int block counts are available, and casting to long before
        // multiplying avoids overflow, e.g. 3,000,000 blocks of 4096 bytes is 12,288,000,000
        // bytes, beyond int range.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        }
        return statFs.getAvailableBytes();
    }

    public static boolean checkPermission(Context context, String permission) {
        // Before Android 6 permissions are granted at install, so this returns true. A null
        // context or a check that throws also counts as granted, and only an explicit denial gives
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null) {
            return true;
        }
        int result;
        try {
            result = context.checkSelfPermission(permission);
        }catch (Exception e) {
            return true;
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static boolean copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fileOutputStream = null;
        // Opening the output stream would truncate the source when both paths are equal, so that
        // case is refused.
        if (oldPath.equals(newPath)) {
            return false;
        }
        try {
            int byteRead = 0;
            inStream = new FileInputStream(oldPath);
            fileOutputStream = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
            // bytes is written as it is read.
            while ((byteRead = inStream.read(buffer)) >= 0) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            return true;
        } catch (IOException e) {
            Log.e("copyFile",e.getMessage());
            return false;
        }finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    Log.e("copyFile",e.getMessage());
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.e("copyFile",e.getMessage());
                }
            }
        }
    }

    public static void notifyscanMediaFile(Context context, File file) {
        if (file == null) {
            return;
        }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "获取PackageInfo 信息错误" + e.getMessage());
        }
        return pi;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // Missing package info gives an empty version name.
        return pi != null ? pi.versionName : "";
    }

    public static boolean isKwaiAppInstalled(Context context) {
        PackageInfo info;
        try {
            // Looks up a fixed package name; NameNotFoundException means it is not installed.
            info = context.getPackageManager().getPackageInfo("com.smile.gifmaker", 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        return info != null;
    }

    /**
     * Returns a resource id, not text; Resources.getIdentifier gives 0 when the host package has
     * no string of that name.
     */
    public static int getString(Context context, String stringName) {
        return getIdentifier(context, stringName, "string");
    }

    private static int getIdentifier(Context context, String name, String defType) {
        int ids = filterIdentifier(name, defType, context.getResources().getIdentifier(name, defType, context.getPackageName()));
        return ids;
    }

    /**
     * Passes the id through unchanged.
     */
    private static int filterIdentifier(String name, String defType, int ids){
        return ids;
    }
}

package com.kwai.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Installed-app checks for the vendor's apps; the install and signature checks are DataUtil's and
 * KwaiUtil's.
 */
public class PackageUtil {

    private static final String PACKAGE_NAME_KWAI = "com.smile.gifmaker";
    private static final String PACKAGE_NAME_NEBULA = "com.kuaishou.nebula";

    public static boolean isAppInstalled(Context context, String packageName) {
        return DataUtil.isAppInstalled(context, packageName);
    }

    /**
     * Installed and signed with the vendor's certificate.
     */
    public static boolean validateApp(Context context, String packageName) {
        return isAppInstalled(context, packageName) && KwaiUtil.validateSignature(context, packageName);
    }

    public static boolean isKwaiAppInstalled(Context context) {
        return isAppInstalled(context, PACKAGE_NAME_KWAI) || isAppInstalled(context, PACKAGE_NAME_NEBULA);
    }

    /**
     * The authorization API level the app declares in its metadata; 0 when missing.
     */
    public static int getKwaiAppSupportAPILevel(Context context, String packageName) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            return metaData == null ? 0 : metaData.getInt("authorizationSdkVersionNumber", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Meizu devices record with the software encoder.
     */
    public static boolean isMeizuSoftEncode() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

package com.kwai.opensdk.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.kwai.opensdk.sdk.model.base.BaseReq;

/**
 * Maps the platforms a request may go to ("kwai_app", "nebula_app") to the apps' packages.
 */
public class KwaiPlatformUtil {
    public static final String PLATFORM_KWAI = "kwai_app";
    public static final String PLATFORM_NEBULA = "nebula_app";
    public static final String PACKAGE_KWAI = "com.smile.gifmaker";
    public static final String PACKAGE_NEBULA = "com.kuaishou.nebula";

    /** The platforms of the request, the Kwai app alone when it names none. */
    public static String[] getPlatforms(BaseReq req) {
        String[] platforms = req.getPlatformArray();
        return platforms == null || platforms.length == 0 ? new String[]{PLATFORM_KWAI} : platforms;
    }

    public static String getPackageName(String platform) {
        if (PLATFORM_KWAI.equals(platform)) {
            return PACKAGE_KWAI;
        }
        if (PLATFORM_NEBULA.equals(platform)) {
            return PACKAGE_NEBULA;
        }
        return null;
    }

    /** The package of the first installed app among the request's platforms, or null. */
    public static String getPackageNameByReq(Context context, BaseReq req) {
        for (String platform : getPlatforms(req)) {
            String packageName = getPackageName(platform);
            if (packageName != null && isInstalled(context, packageName)) {
                return packageName;
            }
        }
        return null;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

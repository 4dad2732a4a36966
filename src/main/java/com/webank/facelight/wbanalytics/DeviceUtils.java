/*
 * Collects device and app facts from Android system services for analytics: permission checks, app
 * version name, display metrics, locale, time zone, Android ID and telephony device ID. Several
 * lookups catch Throwable, log through WLogger and fall back to false, null or an empty string
 * instead of throwing. The app version and display metrics are cached in static fields after the
 * first lookup. totalLength and exceedsSizeLimit measure payload size by summing string lengths.
 */
package com.webank.facelight.wbanalytics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.webank.normal.tools.WLogger;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {
    private static final String TAG = "d";
    /**
     * Filled on the first getDisplayMetrics call and returned as the same object from then on.
     */
    private static DisplayMetrics displayMetricsCache;
    /**
     * An empty value means not yet loaded, because getAppVersion tests for emptiness rather than
     * null.
     */
    private static String appVersionCache = "";

    /**
     * Compares a character count, not bytes, with 60 * 1024 = 61440; a total of exactly 61440
     * still returns false.
     */
    public static boolean exceedsSizeLimit(Object... items) {
        if (totalLength(items) > 60 * 1024)//上传数据量不超过60K
            return true;
        else
            return false;
    }

    /**
     * Sums toString() lengths, skipping null items and treating a null array as zero; for example
     * "abc", null and 12 give 3 + 0 + 2 = 5.
     */
    public static int totalLength(Object... items) {
        int totalLength = 0;

        if (items != null) {
            for (Object item : items) {
                if (item != null) {
                    totalLength += item.toString().length();//缓存字符串长度加上items的字符串长度
                }
            }
        }

        return totalLength;
    }


    /**
     * Returns the package of the top activity of the most recent running task, or null when
     * GET_TASKS is not granted.
     */
    public static String getTopPackageName(Context context) {
        String topPackageName = null;

        if (hasPermission(context, "android.permission.GET_TASKS")) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService
                    (Context.ACTIVITY_SERVICE);
            topPackageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        } else {
            WLogger.e(TAG, "Could not get permission of android.permission.GET_TASKS");
        }

        return topPackageName;
    }

    /**
     * 判断是否已经拥有permission权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Checks the permission against this app's own package; any Throwable, such as one from a
        // null context, leaves the result false.
        boolean hasPermission = false;
        try {//这种方式简单粗暴
            PackageManager pm = context.getPackageManager();
            hasPermission = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            e.printStackTrace();
            WLogger.e(TAG, e.getMessage());
        }
        return hasPermission;
    }

    /**
     * Returns the cached name when it is non-empty and otherwise queries PackageManager. A null
     * versionName makes this return an empty string while the cache becomes null, so the next call
     * queries again. On an exception the cache is returned unchanged.
     */
    public static String getAppVersion(Context context) {
        if (!TextUtils.isEmpty(appVersionCache))
            return appVersionCache;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            appVersionCache = info.versionName;
            if (appVersionCache == null)
                return "";
        } catch (Throwable e) {
            e.printStackTrace();
            WLogger.e(TAG, e.getMessage());
        }

        return appVersionCache;
    }


    /**
     * The context from the first call decides the metrics; contexts passed later are ignored.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (displayMetricsCache == null) {
            displayMetricsCache = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetricsCache);
        }
        return displayMetricsCache;
    }

    /**
     * eg : zh_CN
     */
    public static String getLocaleString(Context context) {
        // Joins language and country with an underscore, so a locale with no country gives a
        // trailing underscore, as in en_.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return language + "_" + country;
    }

    /**
     * eg : CST
     */
    public static String getTimeZoneName() {
        // Uses the standard-time short name (daylight false) of the default zone, so the result
        // does not switch to a summer-time name.
        TimeZone tz = TimeZone.getDefault();
        return tz.getDisplayName(false, TimeZone.SHORT);

    }

    public static String getAndroidId(Context context) {
        // Settings.Secure returns null when the value is absent, and that is mapped to an empty
        // string here.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null)
            androidId = "";
        return androidId;
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted, when the telephony service reports no ID,
     * or when any Throwable occurs, so callers must handle null.
     */
    public static String getImei(Context context) {
        try {
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String androidDeviceId = tm.getDeviceId();
                if (androidDeviceId != null) {
                    return androidDeviceId;
                }
            } else {
                WLogger.e(TAG, "Could not get permission of android.permission.READ_PHONE_STATE");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            WLogger.e(TAG, "get device id error:" + e.getMessage());
        }
        return null;
    }

}

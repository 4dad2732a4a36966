/*
 * Static holder for app-wide state set from outside: the Application, which is also passed to
 * KwaiGameSDK, channel, main-thread handler, fusion flag, app name and a Properties configuration.
 * Helpers read manifest metadata, trimmed properties and the screen orientation, the last
 * preferring the configured "allin_app_orientation" over the device rotation. No accessor
 * synchronizes, and Properties is created lazily by whichever of getProperties or setProperties
 * runs first.
 */
package com.kwai.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Properties;

/**
 * 全局信息
 */
public class GlobalData {

    private static Application sContext;//全局应用
    private static String sAppName;//应用名
    private static Handler sMainThreadHanlder;//主线程handler
    /**
     * True until setIncludeFusion says otherwise.
     */
    private static boolean sIncludeFusion = true;
    private static Properties sProperties;//配置

    private static String sChannel;

    private static WeakReference<Activity> weakMainActivity;//主Activity

    public static Application getContext() {
        return sContext;
    }

    /**
     * Also hands the same Application to KwaiGameSDK, so both see one context.
     */
    public static void setContext(Application context) {
        sContext = context;
        KwaiGameSDK.setApplicationContext(context);
    }

    public static void setChannel(String channel) {
        GlobalData.sChannel = channel;
    }

    public static String getChannel() {
        return sChannel;
    }


    public static boolean isIncludeFusion() {
        return sIncludeFusion;
    }

    public static void setIncludeFusion(boolean isEnable) {
        Log.d("setIncludeFusion", "enable" + isEnable);
        sIncludeFusion = isEnable;
    }

    public static Handler getMainThreadHanlder() {
        return sMainThreadHanlder;
    }

    public static void setMainThreadHanlder(Handler mainThreadHanlder) {
        GlobalData.sMainThreadHanlder = mainThreadHanlder;
    }

    /**
     * Any metadata type is turned into text with String.valueOf, so an integer 123 becomes "123".
     */
    public static String getMetaDataByKey(String key) {
        String value = null;
        if (null != getContext() &&
                null != getContext().getPackageManager()) {
            try {
                Bundle bundle = getContext().getPackageManager()
                        .getApplicationInfo(getContext().getPackageName(),
                                PackageManager.GET_META_DATA).metaData;
                if (null != bundle) {
                    // A missing key gives null, as do no context and no metadata bundle.
                    Object metaValue = bundle.get(key);
                    value = metaValue == null ? null : String.valueOf(metaValue);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // unknown package: no metadata
            }
        }
        return  value;
    }

    /**
     * Lazy creation, so callers always get a Properties object, empty until setProperties runs.
     */
    public static Properties getProperties() {
        if (sProperties == null) {
            sProperties = new Properties();
        }
        return sProperties;
    }

    public static Activity getMainActivity() {
        return KwaiGameSDK.getMainActivity();
    }


    public static String getScreen() {
        String screenStr = "";
        // A configured orientation is returned as stored, without checking it against "portrait"
        // or "landscape".
        if (getProperties().containsKey("allin_app_orientation")) {
            screenStr = getProperties().getProperty("allin_app_orientation",
                    "landscape");

        } else {
            int rotation = 0;
            try {
                rotation = ((WindowManager) getContext()
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getOrientation();
            } catch (Exception e) {

                // Failing to reach the display, including with no context set, yields an empty
                // string rather than a guessed orientation.
                return "";
            }

            // Rotations of 90 or 270 degrees count as landscape; 0 and 180 count as portrait.
            if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
                screenStr = "portrait";
            } else {
                screenStr = "landscape";
            }
        }
        return screenStr;
    }

    /**
     * Non-empty results are trimmed, so " abc " gives "abc"; a missing key gives defaultStr,
     * trimmed too when it is non-empty.
     */
    public static String getPropertieByKey(String key, String defaultStr) {
        String value;
        value = getProperties().getProperty(key, defaultStr);
        if (!TextUtils.isEmpty(value)) {
            value = value.trim();
        }
        return value;
    }

    public static void setPublishAppMarket(String markets) {

    }

    /**
     * Stores the name that getAppName returns.
     */
    public static void initMain(String name) {
        sAppName = name;
    }

    public static void setProperties(Map<String, String> result) {
        if (sProperties == null) {
            sProperties = new Properties();
        }
        // Merges into the existing properties, with incoming keys overwriting equal ones; as
        // Properties is a Hashtable, null keys or values are rejected.
        sProperties.putAll(result);
    }

    @Deprecated
    public static String getAppName() {
        return sAppName;
    }

}

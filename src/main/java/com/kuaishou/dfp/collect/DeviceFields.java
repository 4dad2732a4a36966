/*
 * Static readers of this device's build, display, locale, clock and settings values, each
 * returning one string for a numbered key of the device info. They keep no state and can be called
 * in any order. Only the readers that take a Context touch resources, settings or the package.
 * getSerial combines the system serial with a fallback the caller supplies.
 */
package com.kuaishou.dfp.collect;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

/** The device's own fields behind the numbered keys of the device info (kNN). */
public class DeviceFields {
    public static String getK1() {
        return Build.MODEL;
    }

    public static String getK8() {
        return Build.BRAND;
    }

    public static String getK16() {
        return Build.MANUFACTURER;
    }

    public static String getK19() {
        return Build.DEVICE;
    }

    public static String getK23() {
        return Build.PRODUCT;
    }

    public static String getK27() {
        return Build.BOARD;
    }

    public static String getK28() {
        return Build.HARDWARE;
    }

    public static String getK30() {
        return Build.FINGERPRINT;
    }

    public static String getK37() {
        return Build.DISPLAY;
    }

    public static String getK40() {
        return Build.ID;
    }

    public static String getK44() {
        return Build.VERSION.RELEASE;
    }

    public static String getK47() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static String getK52() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getK56() {
        return Build.BOOTLOADER;
    }

    public static String getK58() {
        return Build.getRadioVersion();
    }

    public static String getK60() {
        // The ABIs are joined in the system's order of preference, e.g. "arm64-v8a,armeabi-v7a".
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    public static String getK61() {
        // The build tags and build type, e.g. "release-keys|user".
        return Build.TAGS + "|" + Build.TYPE;
    }

    public static String getK63() {
        // This is the wall-clock time of boot in milliseconds: the current time minus the time
        // since boot, e.g. 1,000,000 − 400,000 = 600,000. It moves whenever the user changes the
        // clock.
        return Long.toString(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    /** Screen size and density. */
    public static String getK67(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2340 screen at 440 dpi gives "1080x2340@440".
        return dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi;
    }

    /** Locale and time zone. */
    public static String getK69(Context context) {
        return Locale.getDefault().toString() + "|" + TimeZone.getDefault().getID();
    }

    public static String getK72(Context context) {
        return context.getPackageName();
    }

    /** The Android id. */
    public static String getK78(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The serial the system gives, else the one read natively. */
    public static String getSerial(Context context, String nativeSerial) {
        String serial = Build.SERIAL;
        // Build.UNKNOWN is the string "unknown". Both it and an empty serial hand the choice to
        // nativeSerial, which is returned unchanged.
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
            return nativeSerial;
        }
        return serial;
    }
}

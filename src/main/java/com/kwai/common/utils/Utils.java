package com.kwai.common.utils;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.kwai.middleware.azeroth.utils.NetworkUtils;

import java.util.Locale;

/**
 * Network, device and pixel helpers of the live code.
 */
public class Utils {

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return NetworkUtils.getActiveNetworkInfo(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g" or "unknown"; "none" without a connection.
     */
    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    /**
     * The connected network's type, or null without a connection (callers treat null as offline).
     */
    public static String getNetWorkType(Context context) {
        return isNetworkConnected(context) ? getNetworkType(context) : null;
    }

    /**
     * The SIM operator code (MCC+MNC), "" when there is none.
     */
    public static String getIsp(Context context) {
        return NetworkUtils.getIspV2(context);
    }

    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String md5Hex(byte[] data) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            return MD5Utils.toHexString(md.digest(data));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean canDrawOverlays(Context context) {
        return context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context));
    }

    /**
     * Pixels read by glReadPixels (bytes R, G, B, A as one int each in memory order) to Bitmap ARGB
     * ints.
     */
    public static int[] convertRGBA_8888toARGB_8888(int[] rgba) {
        int[] argb = new int[rgba.length];
        for (int i = 0; i < rgba.length; i++) {
            int p = rgba[i];
            // little-endian int: A B G R from high to low byte
            argb[i] = (p & 0xff00ff00) | ((p & 0xff) << 16) | ((p >> 16) & 0xff);
        }
        return argb;
    }
}

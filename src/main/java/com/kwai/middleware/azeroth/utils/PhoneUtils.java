/*
 * Reads IMEI and IMSI values from TelephonyManager and catches every exception, including a
 * missing permission. A failure or a null result becomes "" or an empty list.
 */
package com.kwai.middleware.azeroth.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone identifiers; "" (or an empty list) where the app may not read them.
 */
public final class PhoneUtils {
    private PhoneUtils() {}

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            String imei = telephony(context).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The IMEI of each SIM slot that has one.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static List<String> getDeviceIds(Context context) {
        List<String> ids = new ArrayList<>();
        try {
            TelephonyManager tm = telephony(context);
            // Walks slots 0 to getPhoneCount()-1; with two slots where the first has no IMEI, the
            // list holds just the second.
            for (int slot = 0; slot < tm.getPhoneCount(); slot++) {
                String id = tm.getImei(slot);
                if (id != null && !id.isEmpty()) ids.add(id);
            }
        } catch (Exception e) {
            // no permission or no phone: none
        }
        // If a slot throws, the IMEIs gathered from earlier slots are still returned.
        return ids;
    }

    private static TelephonyManager telephony(Context context) {
        // May return null; each caller here calls it inside try, so the resulting
        // NullPointerException ends as "" or an empty list.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}

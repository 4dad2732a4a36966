package com.kwai.sdk.combus.util;

import android.os.Build;

/**
 * The device ROM, and the gate that lets whitelisted store channels count (AppUtils).
 * The gate is open on every ROM: nothing in the SDK turns it off.
 */
public class ConfigGate {

    public static boolean isEnabled() {
        return true;
    }

    public static String getRomName() {
        return Build.MANUFACTURER;
    }
}

package com.kwai.common.utils;

import android.os.Build;

/**
 * Names the vendor ROM from the device maker, e.g. "MIUI" on Xiaomi; other makers give their
 * own name.
 */
public class RomUtils {

    public static String getRom() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        switch (maker) {
            case "xiaomi": return "MIUI";
            case "huawei": case "honor": return "EMUI";
            case "oppo": case "realme": case "oneplus": return "ColorOS";
            case "vivo": return "FuntouchOS";
            case "meizu": return "Flyme";
            default: return Build.MANUFACTURER;
        }
    }
}

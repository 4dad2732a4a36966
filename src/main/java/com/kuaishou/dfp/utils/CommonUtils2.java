package com.kuaishou.dfp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.TreeMap;
import java.util.UUID;

/** Helpers shared by the device-fingerprint code. */
public class CommonUtils2 {
    public static final String PREFS = "dfp_common";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** "KWE_N" stands for a value that was not found. */
    public static String wrapValue(String value) {
        return wrapValueOrDefault(value, "KWE_N");
    }

    public static String wrapValueOrDefault(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** Base64 (no wrap) of the UTF-8 text, as the report carries its values. */
    public static String encode(String value) {
        if (value == null) {
            value = "KWE_N";
        }
        try {
            return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "KWE_PE";
        }
    }

    public static String getErrorMessage(Throwable e) {
        return e.getClass().getName() + ": " + e.getMessage();
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True once a device id has been stored on this install. */
    public static boolean isInitialized(Context context) {
        return prefs(context).getBoolean("initialized", false);
    }

    public static void setInitialized(Context context) {
        prefs(context).edit().putBoolean("initialized", true).apply();
    }

    /**
     * True when the stored ids were made on another device (its data restored or copied here):
     * the device mark saved with them differs from this device's. The mark is then renewed.
     */
    public static boolean isClonedDevice(Context context) {
        String mark = HashUtils.digest(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + android.os.Build.FINGERPRINT);
        String saved = prefs(context).getString("device_mark", null);
        prefs(context).edit().putString("device_mark", mark).apply();
        return saved != null && !saved.equals(mark);
    }

    /** Stored beside a saved device id: where and when it was saved. */
    public static String getSaveExtra(Context context) {
        return context.getPackageName() + "|" + System.currentTimeMillis();
    }

    /** A random id made once per install, for when no other id is there. */
    public static String getFallbackId(Context context) {
        String id = prefs(context).getString("fallback_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString("fallback_id", id).apply();
        }
        return id;
    }

    /** The "key: value" lines of /proc/cpuinfo (the last processor's where keys repeat). */
    public static TreeMap<String, String> readCpuInfo(boolean lowerCaseKeys) {
        TreeMap<String, String> map = new TreeMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    String key = line.substring(0, colon).trim();
                    map.put(lowerCaseKeys ? key.toLowerCase() : key, line.substring(colon + 1).trim());
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        return map;
    }

    /** Cores, model and hardware of the cpu; "KWE_N" when nothing was read. */
    public static String summarizeCpuInfo(TreeMap<String, String> cpuInfo) {
        if (cpuInfo == null || cpuInfo.isEmpty()) {
            return "KWE_N";
        }
        String model = cpuInfo.containsKey("model name") ? cpuInfo.get("model name") : cpuInfo.get("Processor");
        return Runtime.getRuntime().availableProcessors() + "|" + wrapValue(model) + "|" + wrapValue(cpuInfo.get("Hardware"));
    }
}

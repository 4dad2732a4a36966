package com.kwai.sdk.combus.util;

import android.content.Context;

/**
 * String values in a named SharedPreferences file. The forms with a sub key store the value
 * under key + subKey, e.g. a value per app version.
 */
public class SpUtils {

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static String getString(Context context, String file, String key, String subKey, String defValue) {
        return getString(context, file, key + subKey, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putString(Context context, String file, String key, String subKey, String value) {
        putString(context, file, key + subKey, value);
    }
}

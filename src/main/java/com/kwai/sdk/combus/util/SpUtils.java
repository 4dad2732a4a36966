/*
 * Thin static wrappers over SharedPreferences opened in private mode, with no caching of their
 * own: each call looks up the named file through the context. Writes go through apply, so the
 * in-memory value changes at once while the disk write happens in the background. Every sub-key
 * form concatenates key and subKey and calls the plain form, and the generic get and put pick a
 * typed method from the value's runtime type.
 */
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
        // No separator is added: key "tip" with subKey "_v2" reads "tip_v2", so different splits
        // of the same text share one entry.
        return getString(context, file, key + subKey, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply returns before the disk write; a read right after still sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putString(Context context, String file, String key, String subKey, String value) {
        putString(context, file, key + subKey, value);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String file, String key, String subKey, boolean defValue) {
        return getBoolean(context, file, key + subKey, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String file, String key, String subKey, boolean value) {
        putBoolean(context, file, key + subKey, value);
    }

    public static long getLong(Context context, String file, String key, long defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static long getLong(Context context, String file, String key, String subKey, long defValue) {
        return getLong(context, file, key + subKey, defValue);
    }

    public static void putLong(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static void putLong(Context context, String file, String key, String subKey, long value) {
        putLong(context, file, key + subKey, value);
    }

    /** A String or long value, by the type of defValue. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String file, String key, T defValue) {
        // Long and Boolean defaults pick the typed getters; anything else is cast to String, so
        // defValue must then be a String or null.
        if (defValue instanceof Long) {
            return (T) Long.valueOf(getLong(context, file, key, (Long) defValue));
        }
        if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(getBoolean(context, file, key, (Boolean) defValue));
        }
        return (T) getString(context, file, key, (String) defValue);
    }

    public static <T> T get(Context context, String file, String key, String subKey, T defValue) {
        return get(context, file, key + subKey, defValue);
    }

    /** Stores a String, long or boolean value by its type. */
    public static void put(Context context, String file, String key, Object value) {
        // Types other than Long and Boolean are stored as their String.valueOf text: an Integer 5
        // becomes "5", and null becomes "null".
        if (value instanceof Long) {
            putLong(context, file, key, (Long) value);
        } else if (value instanceof Boolean) {
            putBoolean(context, file, key, (Boolean) value);
        } else {
            putString(context, file, key, String.valueOf(value));
        }
    }

    public static void put(Context context, String file, String key, String subKey, Object value) {
        put(context, file, key + subKey, value);
    }

    public static void clear(Context context, String file) {
        // Removes every key in that file, plain and sub-key entries alike.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

/*
 * Holds one shared Gson instance with default settings.
 */
package com.kwai.middleware.azeroth.utils;

import com.google.gson.Gson;

public final class CommonUtils {
    public static final Gson GSON = new Gson();

    private CommonUtils() {}
}

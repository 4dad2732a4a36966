// Stand-in for the web container library's GsonUtil (com.kwai.yoda, closed, not on any registry):
// JSON to and from objects with Gson; text that does not parse gives null.
package com.kwai.yoda.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

/*
 * Adds one key to a request's Map tag by copying any existing map into a new HashMap and returning
 * a new Request. The original request and its map stay untouched, and an existing key is
 * overwritten.
 */
package com.kwai.middleware.azeroth.network;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Named values riding on a request as its Map tag.
 */
public final class RequestTagUtil {
    private RequestTagUtil() {}

    @SuppressWarnings("unchecked")
    public static Request setTag(Request request, String key, Object value) {
        Map<String, Object> tags = new HashMap<>();
        Map<String, Object> old = request.tag(Map.class);
        if (old != null) {
            tags.putAll(old);
        }
        tags.put(key, value);
        return request.newBuilder().tag(Map.class, tags).build();
    }
}

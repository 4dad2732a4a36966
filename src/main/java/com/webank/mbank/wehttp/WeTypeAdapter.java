/*
 * Implements TypeAdapter on one WeJson instance, passing deserialization to fromJson and
 * serialization to toJson.
 */
package com.webank.mbank.wehttp;

import com.webank.mbank.wejson.WeJson;
import com.webank.mbank.wejson.WeJsonException;

/**
 * 内置的TypeAdapter实现
 */

public class WeTypeAdapter implements TypeAdapter {
    private WeJson weJson = new WeJson();

    @Override
    public <T> T from(String json, Class<T> type) throws WeJsonException {
        return weJson.fromJson(json, type);
    }

    @Override
    public <T> String to(T object) {
        return weJson.toJson(object);
    }
}

// Stand-in for the closed WeBank JSON library (wejson), on Gson.
package com.webank.mbank.wejson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class WeJson {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) throws WeJsonException {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new WeJsonException(e);
        }
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}

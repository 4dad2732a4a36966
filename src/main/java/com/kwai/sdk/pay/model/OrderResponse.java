package com.kwai.sdk.pay.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The created order. Its data (the pay parameters) may come as a JSON object or as a quoted JSON
 * text; getData gives it as the text either way.
 */
public class OrderResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public String getData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}

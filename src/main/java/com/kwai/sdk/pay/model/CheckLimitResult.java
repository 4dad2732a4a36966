package com.kwai.sdk.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer whether this amount may be paid; forbidden means minor protection stops it.
 */
public class CheckLimitResult {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("forbidden")
    private boolean forbidden;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public boolean isChildForbidden() {
        return forbidden;
    }
}

package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A backend answer with no payload: result 1 is success.
 */
public class KwaiCommomResponse {

    @SerializedName("result")
    private int result;

    @SerializedName("error_msg")
    private String errorMsg;

    public boolean isSuccess() {
        return result == 1;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

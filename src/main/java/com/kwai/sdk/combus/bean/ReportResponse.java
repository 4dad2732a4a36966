package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to the activation and log-upload reports: result 1 is success.
 */
public class ReportResponse {

    @SerializedName("result")
    private int result;

    @SerializedName("error_msg")
    private String errorMsg;

    public boolean isSuccessful() {
        return result == 1;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

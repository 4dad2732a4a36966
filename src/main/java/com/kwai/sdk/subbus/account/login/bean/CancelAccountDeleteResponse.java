/*
 * Gson-mapped reply to the cancel-deletion call. isSuccess accepts only result 1, so a missing
 * result field, parsed as 0, counts as failure.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 放弃注销接口的返回
 */
public class CancelAccountDeleteResponse {
    private int result;
    @SerializedName("error_msg")
    private String msg;

    public boolean isSuccess() {
        return result == 1;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}

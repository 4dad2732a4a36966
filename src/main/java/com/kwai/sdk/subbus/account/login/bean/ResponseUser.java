/*
 * Adds the error message to the inherited user fields; isSuccess reads the inherited result code
 * and accepts only 1.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息接口的返回：结果码、错误信息和用户字段
 */
public class ResponseUser extends User {
    @SerializedName("error_msg")
    private String errorMessage;

    public boolean isSuccess() {
        return getResult() == 1;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

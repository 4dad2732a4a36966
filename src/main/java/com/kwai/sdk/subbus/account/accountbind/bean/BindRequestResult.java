/*
 * Maps the JSON reply of a bind request: Gson fills the result code, error message and user info
 * from the "result", "error_msg" and "user_info" keys.
 */
package com.kwai.sdk.subbus.account.accountbind.bean;

import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.account.login.bean.ResponseUser;

/**
 * 绑定结果
 */
public class BindRequestResult
{
    @SerializedName("result")
    private int result;

    public int getResult()
    {
        return result;
    }

    /**
     * Only a result of exactly 1 counts as success; the default 0, left when the key is missing,
     * is a failure.
     */
    public boolean isSuccess()
    {
        return result == 1;
    }

    @SerializedName("error_msg")
    private String error_msg;

    @SerializedName("user_info")
    private ResponseUser mUser;

    public String getErrorMsg()
    {
        return error_msg;
    }

    public ResponseUser getUser()
    {
        return mUser;
    }

    @Override
    public String toString()
    {
        return "BindRequestResult{" + "result=" + result + ", error_msg='" + error_msg +
                '\'' + ", mUser=" + mUser + '}';
    }
}

package com.kwai.opensdk.login;

/**
 * The answer of BlackTagSMSCodeLoginRequest's code login: result 1 is success, else error_msg
 * says why.
 */
public class BlackTagSMSCodeLogin {

    private int result;
    private String error_msg;

    public boolean isSuccess() {
        return result == 1;
    }

    public String getError_msg() {
        return error_msg;
    }
}

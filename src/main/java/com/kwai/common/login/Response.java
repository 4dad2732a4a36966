package com.kwai.common.login;

import android.os.Bundle;

/**
 * The base of the older login answers: the command it answers, an error code (1 = success) and
 * message. fromBundle reads the keys GameLoginResponse.toIntent writes.
 */
public class Response {

    public static final String KEY_COMMAND = "kwai_command";
    public static final String KEY_ERROR_CODE = "kwai_response_error_code";
    public static final String KEY_ERROR_MSG = "kwai_response_error_msg";

    private String command;
    private int errorCode;
    private String errorMsg;

    public void fromBundle(Bundle bundle) {
        command = bundle.getString(KEY_COMMAND);
        errorCode = bundle.getInt(KEY_ERROR_CODE);
        errorMsg = bundle.getString(KEY_ERROR_MSG);
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}

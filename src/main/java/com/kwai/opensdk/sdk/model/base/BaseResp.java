package com.kwai.opensdk.sdk.model.base;

import android.os.Bundle;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;

/**
 * The Kwai app's answer to a request: 1 is success, 100 a published post, -1 cancelled by the user,
 * any other code an error described by errorMsg.
 */
public abstract class BaseResp {
    public static final String KEY_ERROR_CODE = "kwai_error_code";
    public static final String KEY_ERROR_MSG = "kwai_error_msg";

    public String sessionId;
    public String transaction;
    public int errorCode;
    public String errorMsg;

    public abstract KwaiOpenSdkCmdEnum getCommand();

    public abstract boolean checkArgs();

    public void fromBundle(Bundle bundle) {
        sessionId = bundle.getString(BaseReq.KEY_SESSION_ID);
        transaction = bundle.getString(BaseReq.KEY_TRANSACTION);
        errorCode = bundle.getInt(KEY_ERROR_CODE, -1);
        errorMsg = bundle.getString(KEY_ERROR_MSG);
    }
}

package com.kwai.opensdk.sdk.model.base;

import android.os.Bundle;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;

/**
 * A request to the Kwai app. The session id ties the app's answer to the KwaiOpenAPI that sent it;
 * the platform array lists the apps that may take the request, in order of preference.
 */
public abstract class BaseReq {
    public static final String KEY_SESSION_ID = "kwai_session_id";
    public static final String KEY_TRANSACTION = "kwai_transaction";
    public static final String KEY_THIRD_EXTRA_INFO = "kwai_third_extra_info";
    public static final String KEY_COMMAND = "kwai_command";

    public String sessionId;
    public String transaction;
    public String thirdExtraInfo;

    private String[] platformArray;

    public abstract KwaiOpenSdkCmdEnum getCommand();

    public abstract boolean checkArgs();

    public String getBundleKey() {
        return getCommand().getBundleKey();
    }

    public void setPlatformArray(String[] platformArray) {
        this.platformArray = platformArray;
    }

    public String[] getPlatformArray() {
        return platformArray;
    }

    public void toBundle(Bundle bundle) {
        bundle.putString(KEY_SESSION_ID, sessionId);
        bundle.putString(KEY_TRANSACTION, transaction);
        bundle.putString(KEY_THIRD_EXTRA_INFO, thirdExtraInfo);
        bundle.putString(KEY_COMMAND, getBundleKey());
    }

    public void fromBundle(Bundle bundle) {
        sessionId = bundle.getString(KEY_SESSION_ID);
        transaction = bundle.getString(KEY_TRANSACTION);
        thirdExtraInfo = bundle.getString(KEY_THIRD_EXTRA_INFO);
    }
}

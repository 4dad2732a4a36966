/*
 * Callback for an app authorization: success carries a temporary code, failure an int error code.
 */
package com.kwai.sdk.subbus.account.login.ui.callback;

/**
 * 快手 App 授权的结果：成功时带临时授权码
 */
public interface AppOauthListener {
    void onSuccess(String code);

    void onFail(int errorCode);
}

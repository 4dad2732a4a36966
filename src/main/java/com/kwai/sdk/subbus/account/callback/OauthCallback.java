package com.kwai.sdk.subbus.account.callback;

/**
 * 授权回调
 * <p>
 * 包含授权成功失败
 */

public interface OauthCallback {

    /**
     * 授权成功
     *
     * @param code 授权成功后回调的授权码
     */
    void oauthSuccess(String code);

    /**
     * 授权失败
     *
     * @param errorCode 错误码
     */
    void oauthFail(int errorCode);
}

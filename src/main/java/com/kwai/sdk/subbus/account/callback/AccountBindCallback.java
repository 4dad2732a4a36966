package com.kwai.sdk.subbus.account.callback;

/**
 * 账号绑定的回调
 * <p>
 * See {@link #onBindSuccess()}-{@link #onBindFail(int, String, String)}
 */

public interface AccountBindCallback {

    /**
     * 账号绑定成功
     */
    void onBindSuccess();

    /**
     * 账号绑定失败
     *
     * @param errorCode 错误code
     * @param errorMsg  错误信息
     * @param loginMode 授权方式
     */

    void onBindFail(int errorCode, String errorMsg, String loginMode);
}

/*
 * Bridges the phone-login flow to code login. requestAuth starts an H5 OAuth request with the
 * gateway cookie. On success it starts an OauthLoginRequest with the same requestId and loginType;
 * on failure it reports the code to KwaiLoginManager.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.subbus.account.bind.H5OauthRequest;
import com.kwai.sdk.subbus.account.callback.OauthCallback;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;

/**
 * 手机号登录的最后一步：带着网关给的 oauth 票据 cookie 打开 H5 授权页取授权码，再用授权码登录
 */
public class LoginAuthRequest implements OauthCallback {
    /** H5OauthRequest 只弱引用回调，这里持有进行中的请求 */
    private static LoginAuthRequest current;

    private final long requestId;
    private final int loginType;
    private final String cookie;
    private final String mode;

    public LoginAuthRequest(long requestId, int loginType, String cookie, String mode) {
        this.requestId = requestId;
        this.loginType = loginType;
        this.cookie = cookie;
        this.mode = mode;
    }

    public void requestAuth() {
        // Set before starting so this object stays reachable while the request holds only a weak
        // reference; a second call replaces the previously held request.
        current = this;
        new H5OauthRequest(cookie, this).start();
    }

    @Override
    public void oauthSuccess(String code) {
        // Cleared on success and on failure, releasing the reference.
        current = null;
        Logger.verbose("LoginAuthRequest", "auth code received, mode " + mode);
        new OauthLoginRequest(requestId, loginType, code).start();
    }

    @Override
    public void oauthFail(int errorCode) {
        current = null;
        KwaiLoginManager.getInstance().onLoginFail(requestId, errorCode);
    }
}

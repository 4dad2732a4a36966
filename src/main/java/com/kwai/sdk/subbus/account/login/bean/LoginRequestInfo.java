/*
 * Immutable request body carrying one authorization code, fixed at construction.
 */
package com.kwai.sdk.subbus.account.login.bean;

/**
 * 用授权码登录或绑定时发给服务端的请求体
 */
public class LoginRequestInfo {
    private final String code;

    public LoginRequestInfo(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

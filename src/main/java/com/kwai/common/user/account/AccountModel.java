/*
 * Holds the SDK account data delivered to AllInUserListener on login success and account switch.
 * That data is user id, token, token signature, refresh token, an extension string and a new-user
 * flag. All string fields except extension start empty.
 */
package com.kwai.common.user.account;

/**
 * 账号Model
 *
 */
public class AccountModel {
    private String sdkUserId = "";
    private String sdkUserName = "";
    private String sdkToken = "";
    /**
     * token 签名
     */
    private String sdkTokenSign = "";
    /**
     * 刷新token
     */
    private String refreshToken = "";
    /**
     * Starts null, unlike the other strings, so callers must check it before use.
     */
    private String extension;

    /**
     * Stays false until setNewUser(true) is called.
     */
    private boolean newUser;

    public String getSdkUserId() {
        return sdkUserId;
    }

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSdkTokenSign(String sdkTokenSign) {
        this.sdkTokenSign = sdkTokenSign;
    }

    public String getSdkTokenSign() {
        return sdkTokenSign;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}

/*
 * Mutable holder for the account details handed to the game after login: user id and name,
 * new-user flag, login type, refresh-login flag and login scope. Every field starts as a Java
 * default and changes only through its setter, so anything a caller does not set stays null, false
 * or 0.
 */
package com.kwai.sdk.subbus.account.login.bean;

/**
 * 登录成功后交给游戏的账号信息
 */
public class AccountModel {
    private String sdkUserId;
    private String sdkUserName;
    private boolean newUser;
    private int loginType;
    private boolean refreshLogin;
    private String loginScope;

    public String getSdkUserId() {
        return sdkUserId;
    }

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    public String getSdkUserName() {
        return sdkUserName;
    }

    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public boolean isRefreshLogin() {
        return refreshLogin;
    }

    public void setRefreshLogin(boolean refreshLogin) {
        this.refreshLogin = refreshLogin;
    }

    public String getLoginScope() {
        return loginScope;
    }

    public void setLoginScope(String loginScope) {
        this.loginScope = loginScope;
    }

    @Override
    public String toString() {
        // Omits sdkUserName and loginScope; only the id, the type and the two flags appear in the
        // string.
        return "AccountModel{sdkUserId=" + sdkUserId + ", loginType=" + loginType
                + ", newUser=" + newUser + ", refreshLogin=" + refreshLogin + "}";
    }
}

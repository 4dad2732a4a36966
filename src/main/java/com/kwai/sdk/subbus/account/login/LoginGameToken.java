/*
 * Holds the game credentials and account flags kept after a successful login. The constructor
 * fixes the identity and login-mode flags. The other fields start as Java defaults and are filled
 * by setters: refresh token, login type, scope, deletion state, passport, user, verify session,
 * addiction and certification. Several getters and setters are aliases over a single field, so
 * callers using either name see the same value.
 */
package com.kwai.sdk.subbus.account.login;

import com.kwai.common.user.PassportInfo;
import com.kwai.sdk.subbus.account.login.bean.ResponseUser;
import com.kwai.sdk.subbus.antiaddiction.AddictionInfo;
import com.kwai.sdk.subbus.certification.bean.CertificationInfo;

/**
 * 登录成功后保存的游戏令牌和账号状态。由 AccountManager2 以 JSON 形式存入 "ks_open_sdk"。
 * gameToken 也是 refresh token 登录时的 access token。
 */
public class LoginGameToken {
    /**
     * Also returned by getGameId and getSdkUserId, so those three getters can never disagree.
     */
    private String gameUserId;
    /**
     * Returned by getGameToken, getToken and getAccessToken alike; setGameToken is the only setter
     * that changes it.
     */
    private String gameToken;
    private String tokenSign;
    private String refreshToken;
    /**
     * Also read through isAnonymous.
     */
    private boolean tourist;
    private boolean standAlone;
    private boolean refreshLogin;
    private boolean newUser;
    /**
     * Stays 0 until setLoginType is called, because the constructor does not take a login type.
     */
    private int loginType;
    private String scope;
    private boolean submitDelete;
    /** 注销冷静期剩余时间，秒 */
    private long deleteLeftTime;
    private PassportInfo passportInfo;
    private ResponseUser user;
    private String verifySession;
    private String verifySessionSign;
    private AddictionInfo addiction;
    private CertificationInfo certification;

    /**
     * Sets only these seven values; refresh token, login type, scope and the remaining fields stay
     * null, 0 or false unless their setters are called afterwards.
     */
    public LoginGameToken(String gameUserId, String gameToken, String tokenSign, boolean isTourist,
            boolean isStandAlone, boolean isRefreshLogin, boolean isNewUser) {
        this.gameUserId = gameUserId;
        this.gameToken = gameToken;
        this.tokenSign = tokenSign;
        this.tourist = isTourist;
        this.standAlone = isStandAlone;
        this.refreshLogin = isRefreshLogin;
        this.newUser = isNewUser;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGameId() {
        return gameUserId;
    }

    /** 游戏侧看到的用户 id，即 game_id */
    public String getSdkUserId() {
        return gameUserId;
    }

    public String getGameToken() {
        return gameToken;
    }

    public String getToken() {
        return gameToken;
    }

    public String getAccessToken() {
        return gameToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public String getTokenSign() {
        return tokenSign;
    }

    public void setTokenSign(String tokenSign) {
        this.tokenSign = tokenSign;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public boolean isTourist() {
        return tourist;
    }

    public boolean isAnonymous() {
        return tourist;
    }

    public boolean isStandAlone() {
        return standAlone;
    }

    public boolean isRefreshLogin() {
        return refreshLogin;
    }

    public void setRefreshLogin(boolean refreshLogin) {
        this.refreshLogin = refreshLogin;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public boolean isSubmitDelete() {
        return submitDelete;
    }

    public void setSubmitDelete(boolean submitDelete) {
        this.submitDelete = submitDelete;
    }

    public void setDeleteLeftTime(long deleteLeftTime) {
        this.deleteLeftTime = deleteLeftTime;
    }

    /**
     * Converts the stored seconds to milliseconds, e.g. 3600 becomes 3,600,000; the long literal
     * keeps the product in long arithmetic.
     */
    public long getDeleteRemainingMillis() {
        return deleteLeftTime * 1000L;
    }

    public PassportInfo getPassportInfo() {
        return passportInfo;
    }

    public void setPassportInfo(PassportInfo passportInfo) {
        this.passportInfo = passportInfo;
    }

    public ResponseUser getUser() {
        return user;
    }

    public void setUser(ResponseUser user) {
        this.user = user;
    }

    /**
     * Same as setUser; both write the one user field.
     */
    public void setResponseUser(ResponseUser user) {
        this.user = user;
    }

    public String getVerifySession() {
        return verifySession;
    }

    public void setVerifySession(String verifySession) {
        this.verifySession = verifySession;
    }

    public String getVerifySessionSign() {
        return verifySessionSign;
    }

    public void setVerifySessionSign(String verifySessionSign) {
        this.verifySessionSign = verifySessionSign;
    }

    public AddictionInfo getAddictionInfo() {
        return addiction;
    }

    public void setAddiction(AddictionInfo addiction) {
        this.addiction = addiction;
    }

    /**
     * Same as setAddiction; both write the one addiction field.
     */
    public void setAddictionInfo(AddictionInfo addiction) {
        this.addiction = addiction;
    }

    public CertificationInfo getCertificationInfo() {
        return certification;
    }

    public void setCertification(CertificationInfo certification) {
        this.certification = certification;
    }

    @Override
    public String toString() {
        // Leaves out the token, token sign, refresh token and verify session values, so logging
        // this object does not print them.
        return "LoginGameToken{gameUserId=" + gameUserId + ", tourist=" + tourist + ", loginType="
                + loginType + ", scope=" + scope + ", refreshLogin=" + refreshLogin + "}";
    }
}

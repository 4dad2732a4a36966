/*
 * Gson model of a game login reply: result code, error message, game id, token and its sign,
 * refresh token, account flags, deletion state, and the attached passport, user, verify session,
 * anti-addiction and certification data. Annotated fields map from snake_case JSON keys; the rest
 * map from their own field names. The two transient fields are skipped by Gson, so they hold
 * defaults after parsing until the client sets them. GameTokenLoginRequest, for example, calls
 * setLoginType before handing the response on.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;
import com.kwai.common.user.PassportInfo;
import com.kwai.sdk.subbus.antiaddiction.AddictionInfo;
import com.kwai.sdk.subbus.certification.bean.CertificationInfo;

/**
 * 游戏登录接口（游客、授权码、refresh token）的返回。loginType 和 refreshTokenLogin 由客户端设置，
 * 不来自服务端。
 */
public class LoginResponse {
    private int result;
    @SerializedName("error_msg")
    private String errorMessage;
    @SerializedName("game_id")
    private String gameUserId;
    @SerializedName("game_token")
    private String gameToken;
    @SerializedName("token_sign")
    private String tokenSign;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("new_user")
    private boolean newUser;
    /**
     * Mapped from the JSON key "anonymous" and read through isTouristLogin.
     */
    private boolean anonymous;
    @SerializedName("submit_delete")
    private boolean submitDelete;
    /**
     * LoginGameToken documents the matching field as seconds.
     */
    @SerializedName("delete_left_time")
    private long deleteLeftTime;
    @SerializedName("passport_info")
    private PassportInfo passportInfo;
    private ResponseUser user;
    @SerializedName("verify_session")
    private String verifySession;
    @SerializedName("verify_session_sign")
    private String verifySessionSign;
    private AddictionInfo addiction;
    private CertificationInfo certification;
    private long ts;

    /**
     * transient, so Gson neither reads nor writes it; a freshly parsed response always has 0 here
     * until setLoginType is called.
     */
    private transient int loginType;
    /**
     * Also transient, so it is false after parsing until setRefreshTokenLogin(true) is called.
     */
    private transient boolean refreshTokenLogin;

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGameToken() {
        return gameToken;
    }

    public String getTokenSign() {
        return tokenSign;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isTouristLogin() {
        return anonymous;
    }

    public boolean isSubmitDelete() {
        return submitDelete;
    }

    public long getDeleteLeftTime() {
        return deleteLeftTime;
    }

    public PassportInfo getPassportInfo() {
        return passportInfo;
    }

    public ResponseUser getUser() {
        return user;
    }

    public String getVerifySession() {
        return verifySession;
    }

    public String getVerifySessionSign() {
        return verifySessionSign;
    }

    public AddictionInfo getAddiction() {
        return addiction;
    }

    public CertificationInfo getCertification() {
        return certification;
    }

    public long getTs() {
        return ts;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public boolean isRefreshTokenLogin() {
        return refreshTokenLogin;
    }

    public void setRefreshTokenLogin(boolean refreshTokenLogin) {
        this.refreshTokenLogin = refreshTokenLogin;
    }
}

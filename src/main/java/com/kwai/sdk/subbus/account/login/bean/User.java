package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏用户信息，服务端 user 对象的字段
 */
public class User {
    private int result;
    @SerializedName("game_id")
    private String gameId = "";
    @SerializedName("user_name")
    private String userName = "";
    @SerializedName("user_head")
    private String userHead = "";
    private boolean anonymous;
    private boolean certificated;
    private boolean adult;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getGame_id() {
        return gameId;
    }

    public String getUser_name() {
        return userName;
    }

    public void setUser_name(String userName) {
        this.userName = userName;
    }

    public String getUser_head() {
        return userHead;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isCertificated() {
        return certificated;
    }

    public boolean isAdult() {
        return adult;
    }

    @Override
    public String toString() {
        return "User{gameId=" + gameId + ", userName=" + userName + ", anonymous=" + anonymous + "}";
    }
}

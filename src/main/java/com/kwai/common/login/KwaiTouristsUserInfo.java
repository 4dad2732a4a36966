package com.kwai.common.login;

/**
 * The cloud-game user and password a game token may carry (game_cloud_user).
 */
public class KwaiTouristsUserInfo {
    private String user;
    private String password;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Gson model of the friends reply. isSuccess accepts only result 1. getFriends returns the parsed
 * list as it is, which is null when the key is absent.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 好友接口的返回：结果码和好友列表
 */
public class UserFriendsBean {
    @SerializedName("result")
    private int result;

    @SerializedName("friends")
    private List<User> friends;

    public boolean isSuccess() {
        return result == 1;
    }

    public int getResult() {
        return result;
    }

    public List<User> getFriends() {
        return friends;
    }

    @Override
    public String toString() {
        return "UserFriendsBean{result=" + result + ", friends=" + friends + "}";
    }
}

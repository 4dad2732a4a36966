/*
 * Gson model of the phone-code gateway reply. isSuccess and isMultiUser classify the result code.
 * The other getters expose the phone, the multi-user token, the oauth ticket, the user id and the
 * candidate accounts. PhoneCodeRequest checks only isSuccess when it sends a code.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 手机验证码登录网关的返回。result 为 1 时带 oauth 票据；为 100110031 时该手机号下有多个账号，
 * 需用 multiUserToken 选择其中一个。
 */
public class MobileTokenBean {
    private static final int RESULT_MULTI_USER = 100110031;

    private int result;
    @SerializedName("error_msg")
    private String errorMsg;
    private String phone;
    private String multiUserToken;
    /**
     * The JSON key contains a dot, so it maps to this field only through the annotation.
     */
    @SerializedName("kuaishou.oauth_st")
    private String oauthSt;
    private String userId;
    /**
     * Null when the key is absent; no empty list is put in its place.
     */
    private List<UserInfosBean> userInfos;

    public boolean isSuccess() {
        return result == 1;
    }

    public boolean isMultiUser() {
        return result == RESULT_MULTI_USER;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPhone() {
        return phone;
    }

    public String getMultiUserToken() {
        return multiUserToken;
    }

    public String getOauthSt() {
        return oauthSt;
    }

    public String getUserId() {
        return userId;
    }

    public List<UserInfosBean> getUserInfos() {
        return userInfos;
    }

    /**
     * One candidate account listed in a multi-user reply.
     */
    public static class UserInfosBean {
        private long userId;
        private String name;
        private String headUrl;

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getHeadUrl() {
            return headUrl;
        }
    }
}

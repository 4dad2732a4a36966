/*
 * Carries a game user's profile, verification flags, status codes and linked channels. The
 * SerializedName annotations map snake_case JSON keys for Gson onto camel-case fields. The
 * underscore-named setters let code such as UserInfoManager fill the object key by key. The result
 * field holds a server code, and isSuccess compares it with Code.SERVER_SUCCESS. String profile
 * fields start empty, while unionID, tx_idcard_hash and both lists start null.
 */
package com.kwai.common.user;

import com.google.gson.annotations.SerializedName;
import com.kwai.common.code.Code;
import com.kwai.common.mock.user.bean.PlatformAccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏角色信息
 */
public class User {

    /**
     * Server result code read by isSuccess. UserInfoManager.queryUserInfo never sets it, so every
     * User it returns keeps 0 here.
     */
    private int result;

    /**
     * 游戏id
     */
    @SerializedName("game_id")
    public String gameId = "";

    /**
     * 游戏内UID
     */
    public int uid;

    /**
     * 游戏角色名
     */
    @SerializedName("user_name")
    public String userName = "";

    /**
     * 游戏角色头像
     */
    @SerializedName("user_head")
    public String userHeader = "";

    /**
     * 游戏角色性别
     */
    @SerializedName("user_gender")
    public String userGender = "";

    /**
     * 游戏角色所在城市
     */
    @SerializedName("user_city")
    public String userCity = "";

    /**
     * 游戏角色大头像
     */
    @SerializedName("user_bighead")
    public String userBigHeader = "";

    /**
     * 是否是免密登录
     */
    public boolean anonymous;

    /**
     * 是否实名
     */
    public boolean certificated;

    /**
     * 是否成年
     */
    public boolean adult;

    /**
     * 快手openId
     */
    @SerializedName("ks_openid")
    public String ksOpenId = "";

    /**
     * 用户状态
     */
    public int status;

    /**
     * 用户 封禁状态
     */
    @SerializedName("ban_status")
    public int banStatus;

    /**
     * 为透传字段
     */
    public String sdkPayload = "";

    /**
     * 为游戏绑定过的渠道
     */
    public String bindChannel = "";

    /**
     * 联合登录 unionID
     */
    public String unionID;

    /**
     * 腾讯实名信息
     */
    public String tx_idcard_hash;

    /**
     * 年龄
     */
    public int age;

    /**
     * 该用户在哪些渠道有账号
     */
    public List<String> bind_channel;

    /**
     * 账号列表
     */
    public List<PlatformAccountBean> platform_account;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * The accessors use underscore names that mirror the JSON keys, while the fields use camel
     * case or SerializedName.
     */
    public String getGame_id() {
        return gameId;
    }

    public void setGame_id(String gameId) {
        this.gameId = gameId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return userName;
    }

    public void setUser_name(String userName) {
        this.userName = userName;
    }

    public String getUser_head() {
        return userHeader;
    }

    public void setUser_head(String userHeader) {
        this.userHeader = userHeader;
    }

    public String getUser_gender() {
        return userGender;
    }

    public void setUser_gender(String userGender) {
        this.userGender = userGender;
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

    public void setCertificated(boolean certificated) {
        this.certificated = certificated;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public String getKs_openid() {
        return ksOpenId;
    }

    public void setKs_openid(String ksOpenId) {
        this.ksOpenId = ksOpenId;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBan_status() {
        return banStatus;
    }

    public void setBan_status(int banStatus) {
        this.banStatus = banStatus;
    }

    public String getTx_idcard_hash() {
        return tx_idcard_hash;
    }

    public void setTx_idcard_hash(String tx_idcard_hash) {
        this.tx_idcard_hash = tx_idcard_hash;
    }

    public String getUser_bighead() {
        return userBigHeader;
    }

    public void setUser_bighead(String userBigHeader) {
        this.userBigHeader = userBigHeader;
    }

    public String getUser_city() {
        return userCity;
    }

    public void setUser_city(String userCity) {
        this.userCity = userCity;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Returns a new empty list when the field is null, without storing it, so anything added to
     * that list is lost. A non-null list is returned as is, and changes to it change this User.
     */
    public List<String> getBind_channel() {
        if (bind_channel == null) return new ArrayList<>();
        return bind_channel;
    }

    public void setBind_channel(List<String> bind_channel) {
        this.bind_channel = bind_channel;
    }

    /**
     * Unlike getBind_channel, this returns null when the list was never set.
     */
    public List<PlatformAccountBean> getPlatform_account() {
        return platform_account;
    }

    public void setPlatform_account(List<PlatformAccountBean> platform_account) {
        this.platform_account = platform_account;
    }

    /**
     * True only when result equals Code.SERVER_SUCCESS. A User built by the default constructor
     * holds 0.
     */
    public boolean isSuccess() {
        return result == Code.SERVER_SUCCESS;
    }

    @Override
    public String toString() {
        // Null strings and lists print as null, and the account list prints through each element's
        // own toString.
        return "User{" +
                "result=" + result +
                ", uid=" + uid +
                ", anonymous=" + anonymous +
                ", certificated=" + certificated +
                ", adult=" + adult +
                ", status=" + status +
                ", unionID='" + unionID + '\'' +
                ", tx_idcard_hash='" + tx_idcard_hash + '\'' +
                ", age=" + age +
                ", bind_channel=" + bind_channel +
                ", platform_account=" + platform_account +
                ", gameId='" + gameId + '\'' +
                ", userName='" + userName + '\'' +
                ", userHeader='" + userHeader + '\'' +
                ", userGender='" + userGender + '\'' +
                ", userCity='" + userCity + '\'' +
                ", userBigHeader='" + userBigHeader + '\'' +
                ", ksOpenId='" + ksOpenId + '\'' +
                ", banStatus=" + banStatus +
                ", sdkPayload='" + sdkPayload + '\'' +
                ", bindChannel='" + bindChannel + '\'' +
                '}';
    }
}

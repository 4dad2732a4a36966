/*
 * Mutable settings object that carries per-game options to other code through plain getters and
 * setters, with no validation or side effects. Most options start with defaults: float ball at
 * location 0 and switched on, privacy-sync and the SDK privacy dialog on, and independent phone
 * login, user popup, tourist login and account switching off. The welcome message starts empty.
 * The app id, app name and main activity start null, and the game live id starts at 0 until set.
 */
package com.kwai.sdk.base.bean;

import android.app.Activity;

public class KwaiAppInfo {
    //悬浮球位置
    private int floatViewLocation = 0;
    //悬浮球开关
    private boolean floatSwitch = true;
    //游戏直播ID
    private int gameLiveId;
    //同步隐私协议
    private boolean privacyAgreeInitSync = true;
    //使用SDK隐私协议弹窗
    private boolean sdkPrivacyDialog = true;
    //appid
    private String appId;
    //是否独立手机登录
    private boolean independentPhoneLogin = false;

    /**
     * Default false; no code in this class reads it.
     */
    private boolean userPopup = false;

    private String appName;

    //是否允许访客登录
    private boolean isAllowTourist = false;

    //是否开启切换账号
    private boolean switchAccountEnable = false;

    /**
     * Starts as an empty string, so callers reading it before any set get "" rather than null.
     */
    private String welcomeMessage = "";

    /**
     * Holds a strong reference to whatever Activity is passed in until it is replaced or set to
     * null.
     */
    private Activity gameMainActivity = null;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getGameLiveId() {
        return gameLiveId;
    }

    public void setGameLiveId(int gameLiveId) {
        this.gameLiveId = gameLiveId;
    }

    public int getFloatViewLocation() {
        return floatViewLocation;
    }

    public void setFloatViewLocation(int floatViewLocation) {
        this.floatViewLocation = floatViewLocation;
    }

    public boolean isFloatSwitch() {
        return floatSwitch;
    }

    public void setFloatSwitch(boolean floatSwitch) {
        this.floatSwitch = floatSwitch;
    }

    /**
     * Returns the privacyAgreeInitSync field, which defaults to true.
     */
    public boolean isInitSyncAfterPrivacyAgree() {
        return privacyAgreeInitSync;
    }

    public void setInitSyncAfterPrivacyAgree(boolean initSyncAfterPrivacyAgree) {
        this.privacyAgreeInitSync = initSyncAfterPrivacyAgree;
    }

    /**
     * Returns the sdkPrivacyDialog field; default true.
     */
    public boolean useSdkPrivacyDialog() {
        return sdkPrivacyDialog;
    }

    public void setUseSdkPrivacyDialog(boolean usePrivacyDialog) {
        this.sdkPrivacyDialog = usePrivacyDialog;
    }

    public boolean isUserPopup() {
        return userPopup;
    }

    public void setUserPopup(boolean userPopup) {
        this.userPopup = userPopup;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    public boolean isAllowTourist() {
        return isAllowTourist;
    }

    /**
     * Writes the isAllowTourist field, whose name matches the getter's.
     */
    public void setAllowTourist(boolean allowTourist) {
        isAllowTourist = allowTourist;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setSwitchAccountEnable(boolean switchAccount) {
        this.switchAccountEnable = switchAccount;
    }

    public boolean isSwitchAccountEnable() {
        return this.switchAccountEnable;
    }

    public Activity getGameMainActivity() {
        return gameMainActivity;
    }

    public void setGameMainActivity(Activity gameMainActivity) {
        this.gameMainActivity = gameMainActivity;
    }
}

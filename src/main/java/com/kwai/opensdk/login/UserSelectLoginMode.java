/*
 * Lists the four login modes a user may select, with no behavior attached.
 */
package com.kwai.opensdk.login;

public enum UserSelectLoginMode {
    /**
     * 快速登陆模式
     */
    QUICK_LOGIN,
    /**
     * 快手一键登陆模式
     */
    KWAI_LOGIN,
    /**
     * 手机号码登陆模式
     */
    PHONE_NUM_LOGIN,
    /**
     * 游客登陆模式
     */
    TOURIST_LOGIN
}

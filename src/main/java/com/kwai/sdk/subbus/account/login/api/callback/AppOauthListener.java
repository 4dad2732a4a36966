package com.kwai.sdk.subbus.account.login.api.callback;

/**
 * 同 ui.callback.AppOauthListener，登录类型使用这个名字
 */
public interface AppOauthListener extends com.kwai.sdk.subbus.account.login.ui.callback.AppOauthListener {
}

package com.kwai.sdk.subbus.account.login.callback.phone;

/**
 * 同 ui.callback.MobileTokenListener，手机登录页面使用这个名字
 */
public interface MobileTokenListener extends com.kwai.sdk.subbus.account.login.ui.callback.MobileTokenListener {
}

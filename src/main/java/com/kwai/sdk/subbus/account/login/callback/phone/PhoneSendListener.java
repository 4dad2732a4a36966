package com.kwai.sdk.subbus.account.login.callback.phone;

/**
 * 同 api.callback.PhoneSendListener，手机登录页面使用这个名字
 */
public interface PhoneSendListener extends com.kwai.sdk.subbus.account.login.api.callback.PhoneSendListener {
}

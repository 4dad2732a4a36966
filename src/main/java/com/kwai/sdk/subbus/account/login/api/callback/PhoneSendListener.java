/*
 * Callback pair that reports whether an SMS code send succeeded, or failed with a code and
 * message.
 */
package com.kwai.sdk.subbus.account.login.api.callback;

/**
 * 发送短信验证码的结果
 */
public interface PhoneSendListener {
    void onSendSuccess();

    void onSendFailure(int code, String msg);
}

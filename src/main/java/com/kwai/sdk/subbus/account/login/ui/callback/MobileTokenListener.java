/*
 * Callback for exchanging a phone verification code: success hands back a MobileTokenBean, while
 * failure carries no detail at all.
 */
package com.kwai.sdk.subbus.account.login.ui.callback;

import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;

/**
 * 手机验证码换取 oauth 票据的结果
 */
public interface MobileTokenListener {
    void onSuccess(MobileTokenBean response);

    void onFailure();
}

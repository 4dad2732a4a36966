/*
 * Runs on the main thread to show the certification notice with a single 确认 (Confirm) button,
 * whose listener continues the chain. Unlike the authorize dialog, the message is shown as it is,
 * without app-name formatting.
 */
package com.kwai.sdk.subbus.account.login.bind;

import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.subbus.account.login.LoginGameToken;

class CertificationConfirmTask implements Runnable {

    final LoginGameToken loginGameToken;
    final InterceptorCallback callback;

    CertificationConfirmTask(CertificationInterceptor interceptor,
                                     LoginGameToken loginGameToken,
                                     InterceptorCallback callback) {
        this.loginGameToken = loginGameToken;
        this.callback = callback;
    }

    @Override
    public void run() {
        DialogUtil.showSimpleTip("提示", loginGameToken.getCertificationInfo().getMessage(), "确认",
                new CertificationConfirmClickListener(this));
    }
}

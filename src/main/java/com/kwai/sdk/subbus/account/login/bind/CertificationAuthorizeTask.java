/*
 * Runs on the main thread to show the second-authorization dialog for CertificationInterceptor and
 * reports that it was shown. Of its three listeners, the first leads to the one-tap authorize
 * request and the other two to the manual certification screen. None of them resolves the callback
 * directly.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.text.TextUtils;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.subbus.account.login.LoginGameToken;

import java.util.HashMap;

class CertificationAuthorizeTask implements Runnable {

    final CertificationInterceptor interceptor;
    final LoginGameToken loginGameToken;
    final InterceptorCallback callback;

    CertificationAuthorizeTask(CertificationInterceptor interceptor, LoginGameToken loginGameToken, InterceptorCallback callback) {
        this.interceptor = interceptor;
        this.loginGameToken = loginGameToken;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The message is used as a format pattern, so a placeholder such as %s receives the app
        // name.
        Logger.verbose(TAG, " message : " + String.format(loginGameToken.getCertificationInfo().getMessage(),
                GlobalData2.getAppName()));
        // An empty or null title falls back to 提示 (Notice).
        DialogUtil.showTipSafely(TextUtils.isEmpty(loginGameToken.getCertificationInfo().getTitle())
                        ? "提示" : loginGameToken.getCertificationInfo().getTitle(),
                String.format(loginGameToken.getCertificationInfo().getMessage(),
                        GlobalData2.getAppName()), "一键授权", "重新认证",
                new CertificationAuthorizeClickListener(this),
                new ManualAuthorizeClickListener(this),
                new ManualAuthorizeRetryClickListener(this)
        );
        EventReporter.reportEventRaw("allin_sdk_second_authorization_show",
                new HashMap<String, String>());
    }

    private static final String TAG = "LoginCertificationInter";
}

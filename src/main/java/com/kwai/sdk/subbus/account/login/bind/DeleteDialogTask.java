/*
 * Runs on the main thread to show the deletion cooling-off dialog and reports that it appeared.
 * The body joins a fixed notice with the precomputed countdown, e.g. 将于1天1小时1分钟后开始注销, and says
 * that 放弃注销 restores normal login. The first listener starts the cancel-delete request; the other
 * two end login.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.view.View;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.subbus.account.login.LoginGameToken;

class DeleteDialogTask implements Runnable {
    final AccountDeleteInterceptor interceptor;
    final String countdownText;
    final LoginGameToken loginGameToken;
    final InterceptorCallback callback;

    DeleteDialogTask(AccountDeleteInterceptor interceptor, String countdownText, LoginGameToken loginGameToken, InterceptorCallback callback) {
        this.interceptor = interceptor;
        this.countdownText = countdownText;
        this.loginGameToken = loginGameToken;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.verbose(TAG, " begin to show dialog");
        DialogUtil.showTipSafely("提示", ("该账号已提交注销申请，"
                        + countdownText + "，"
                        + "如果您想放弃注销流程，请点击\"放弃注销\"，即可正常登录使用"),
                "放弃注销", "取消", new CancelDeleteClickListener(this),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportEvent("allin_sdk_account_logout_cooling-off_cancel");
                        callback.onFail(-10004, "");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportEvent("allin_sdk_account_logout_cooling-off_cancel");
                        callback.onFail(-10004, "");
                    }
                });
        //上报事件
        EventReporter.reportEvent("allin_sdk_account_logout_cooling-off_period_popup");
    }

    private static final String TAG = "LoginAccountDeleteInterceptor";
}

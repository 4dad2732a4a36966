/*
 * Third listener of the authorize dialog. It does the same as the second: it opens the
 * certification screen with type 7 and reports the same manual-authorize click event.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.view.View;

import com.kwai.sdk.combus.report.EventReporter;

class ManualAuthorizeRetryClickListener implements View.OnClickListener {

    final CertificationAuthorizeTask task;

    ManualAuthorizeRetryClickListener(CertificationAuthorizeTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.interceptor.showCertificationView(task.loginGameToken, task.callback, 7);
        EventReporter.reportEvent("allin_sdk_manual_authorization_click");
    }
}

/*
 * Second listener of the authorize dialog. It reopens the certification screen with show type 7,
 * which leaves the message out of its bundle, then reports a manual-authorize click.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.view.View;

import com.kwai.sdk.combus.report.EventReporter;

class ManualAuthorizeClickListener implements View.OnClickListener {

    final CertificationAuthorizeTask task;

    ManualAuthorizeClickListener(CertificationAuthorizeTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.interceptor.showCertificationView(task.loginGameToken, task.callback, 7);
        EventReporter.reportEvent("allin_sdk_manual_authorization_click");
    }
}

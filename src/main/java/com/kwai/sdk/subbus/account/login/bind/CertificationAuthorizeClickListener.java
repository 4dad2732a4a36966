/*
 * First listener given to the authorize dialog. It starts verifyCertification, which resolves the
 * login callback when the request ends, and reports the click.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.view.View;

import com.kwai.sdk.combus.report.EventReporter;

class CertificationAuthorizeClickListener implements View.OnClickListener {

    final CertificationAuthorizeTask task;

    CertificationAuthorizeClickListener(CertificationAuthorizeTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.interceptor.verifyCertification(task.loginGameToken, task.callback);
        EventReporter.reportEvent("allin_sdk_authorization_click");
    }
}

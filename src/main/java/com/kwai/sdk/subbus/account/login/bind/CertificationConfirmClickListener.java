/*
 * The confirm button of the certification notice only continues the login chain; it never fails
 * it.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.view.View;

class CertificationConfirmClickListener implements View.OnClickListener {

    final CertificationConfirmTask task;

    CertificationConfirmClickListener(CertificationConfirmTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.callback.onSuccess();
    }
}

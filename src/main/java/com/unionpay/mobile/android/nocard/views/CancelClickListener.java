/*
 * Cancels an HCE payment: closes the dialog, sets cancelInfo.status to cancel, reports the
 * cancellation and exits the payment flow, in that order.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class CancelClickListener
implements View.OnClickListener {
    final HceController target;

    CancelClickListener(HceController hceController) {
        this.target = hceController;
    }

    @Override
    public final void onClick(View view) {
        this.target.dismissDialog();
        this.target.data.cancelInfo.status = "cancel";
        this.target.reportCancel();
        this.target.exitPay();
    }
}

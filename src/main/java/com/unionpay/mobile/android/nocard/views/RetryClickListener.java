/*
 * Closes the HCE dialog and, when PaymentData allows it, requests payment again with the two
 * tokens kept in the shared data.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.sdk.core.model.PaymentData;

final class RetryClickListener
implements View.OnClickListener {
    final HceController target;

    RetryClickListener(HceController hceController) {
        this.target = hceController;
    }

    @Override
    public final void onClick(View view) {
        this.target.dismissDialog();
        // Without retryAllowed the click only closes the dialog.
        if (PaymentData.retryAllowed) {
            this.target.requestPay(this.target.data.tokenA, this.target.data.tokenB);
        }
    }
}

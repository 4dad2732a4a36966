/*
 * Closes the NoCardView dialog on click and, depending on a flag fixed at construction, also exits
 * the payment.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class ConditionalCloseClickListener
implements View.OnClickListener {
    /**
     * When true, a click also exits the payment after the dialog closes; when false it only closes
     * the dialog.
     */
    final boolean closeMessage;
    final NoCardView host;

    ConditionalCloseClickListener(NoCardView noCardView, boolean closeMessage) {
        this.host = noCardView;
        this.closeMessage = closeMessage;
    }

    @Override
    public final void onClick(View view) {
        this.host.dismissDialog();
        if (this.closeMessage) {
            this.host.exitPay();
        }
    }
}

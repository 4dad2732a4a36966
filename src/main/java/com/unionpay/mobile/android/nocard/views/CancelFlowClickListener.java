/*
 * Closes the ListPage dialog, sets cancelInfo.status to cancel and exits the payment; unlike
 * CancelClickListener it makes no cancel report.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class CancelFlowClickListener
implements View.OnClickListener {
    final ListPage target;

    CancelFlowClickListener(ListPage listPage) {
        this.target = listPage;
    }

    @Override
    public final void onClick(View view) {
        this.target.dismissDialog();
        this.target.data.cancelInfo.status = "cancel";
        this.target.exitPay();
    }
}

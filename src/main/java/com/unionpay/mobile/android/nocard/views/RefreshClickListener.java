/*
 * Stops the StatePage timer, then closes its dialog; these are the same two calls in the same
 * order as in ReloadClickListener.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class RefreshClickListener
implements View.OnClickListener {
    final StatePage target;

    RefreshClickListener(StatePage statePage) {
        this.target = statePage;
    }

    @Override
    public final void onClick(View view) {
        this.target.stopTimer();
        this.target.dismissDialog();
    }
}

/*
 * Confirms on an OpenPage: it closes the dialog first, tracks the APPLY event, then starts the
 * open process through startOpen.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.sdk.core.event.Constants;

final class ConfirmClickListener
implements View.OnClickListener {
    final OpenPage target;

    ConfirmClickListener(OpenPage openPage) {
        this.target = openPage;
    }

    @Override
    public final void onClick(View view) {
        this.target.dismissDialog();
        this.target.reporter.track(Constants.PageAction_t.APPLY);
        this.target.startOpen();
    }
}

/*
 * Only closes the ApplyPage dialog when clicked; no input, state or page changes follow.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class ReturnClickListener
implements View.OnClickListener {
    final ApplyPage target;

    ReturnClickListener(ApplyPage applyPage) {
        this.target = applyPage;
    }

    @Override
    public final void onClick(View view) {
        this.target.dismissDialog();
    }
}

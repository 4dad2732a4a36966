/*
 * Closes the OpenPage dialog and sets nextState to 100, a value distinct from the 102 and 104 set
 * on apply.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class ResetClickListener
implements View.OnClickListener {
    final OpenPage target;

    ResetClickListener(OpenPage openPage) {
        this.target = openPage;
    }

    @Override
    public final void onClick(View view) {
        this.target.dismissDialog();
        this.target.nextState = 100;
    }
}

/*
 * Dismisses the dialog shown by the PageHost when clicked, with no other effect on page or payment
 * state.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class CloseClickListener
implements View.OnClickListener {
    final PageHost host;

    CloseClickListener(PageHost pageHost) {
        this.host = pageHost;
    }

    @Override
    public final void onClick(View view) {
        this.host.dismissDialog();
    }
}

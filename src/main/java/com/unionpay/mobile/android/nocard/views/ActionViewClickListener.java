/*
 * Forwards a click on any view to the owning ActionView's onAction method; the clicked view itself
 * is ignored.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class ActionViewClickListener
implements View.OnClickListener {
    final ActionView host;

    ActionViewClickListener(ActionView actionView) {
        this.host = actionView;
    }

    @Override
    public final void onClick(View view) {
        this.host.onAction();
    }
}

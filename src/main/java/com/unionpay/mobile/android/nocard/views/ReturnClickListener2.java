/*
 * Closes the TagPage dialog and then restores the page, so both happen on every click, in that
 * order.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class ReturnClickListener2
implements View.OnClickListener {
    final TagPage target;

    ReturnClickListener2(TagPage tagPage) {
        this.target = tagPage;
    }

    @Override
    public final void onClick(View view) {
        this.target.dismissDialog();
        this.target.restorePage();
    }
}

/*
 * Closes the ListPage's dialog on click; nothing else changes, so the page stays where it was.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class CloseClickListener2
implements View.OnClickListener {
    final ListPage target;

    CloseClickListener2(ListPage listPage) {
        this.target = listPage;
    }

    @Override
    public final void onClick(View view) {
        this.target.dismissDialog();
    }
}

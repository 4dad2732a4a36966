/*
 * Navigates back from a TagPage, choosing how far by the current order state that CardUtils reads
 * from the page's context and data.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.nocard.utils.CardUtils;
import com.unionpay.mobile.android.views.order.OrderState;

final class StateClickListener
implements View.OnClickListener {
    final TagPage target;

    StateClickListener(TagPage tagPage) {
        this.target = tagPage;
    }

    @Override
    public final void onClick(View view) {
        int currentState = CardUtils.getState(this.target.context, this.target.data);
        Integer detectState = OrderState.DETECT;
        // Already in DETECT: two pages are popped and nothing else changes.
        if (currentState == detectState.intValue()) {
            this.target.popPage();
            this.target.popPage();
            return;
        }
        this.target.popPage();
        // When busy, a second page is popped and the busy flag is reset.
        if (this.target.data.busy) {
            this.target.popPage();
            this.target.data.busy = false;
        }
        // State is set to DETECT before gotoPage(2) runs.
        this.target.data.state = detectState;
        this.target.gotoPage(2);
    }
}

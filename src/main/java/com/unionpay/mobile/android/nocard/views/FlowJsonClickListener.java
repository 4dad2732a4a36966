/*
 * Closes the NoCardView dialog and passes the host's second action from the shared data, together
 * with the payload given at construction, to handleJsonAction.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import org.json.JSONObject;

final class FlowJsonClickListener implements View.OnClickListener {
    final JSONObject payload;
    final NoCardView host;

    FlowJsonClickListener(NoCardView noCardView, JSONObject payload) {
        this.host = noCardView;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        this.host.dismissDialog();
        // secondAction is read when the click happens, not at construction, so later changes to
        // the data take effect.
        this.host.handleJsonAction(this.host.data.secondAction, this.payload);
    }
}

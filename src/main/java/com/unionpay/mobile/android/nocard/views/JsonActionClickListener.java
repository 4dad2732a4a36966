/*
 * Closes the NoCardView dialog and passes the host's first action from the shared data, with the
 * payload given at construction, to handleJsonAction.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import org.json.JSONObject;

final class JsonActionClickListener
implements View.OnClickListener {
    final JSONObject payload;
    final NoCardView host;

    JsonActionClickListener(NoCardView noCardView, JSONObject payload) {
        this.host = noCardView;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        this.host.dismissDialog();
        // firstAction is read from the shared data when the click happens, not when the listener
        // is built.
        this.host.handleJsonAction(this.host.data.firstAction, this.payload);
    }
}

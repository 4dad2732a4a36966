/*
 * Opens a web page on the host when a view is clicked, passing the MESSAGE page action and the URL
 * captured at construction.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.sdk.core.event.Constants;

final class ActionClickListener
implements View.OnClickListener {
    final ParentHost host;
    final String url;

    ActionClickListener(ParentHost parentHost, String url) {
        this.host = parentHost;
        this.url = url;
    }

    /**
     * The host is cast to NoCardView here, so the ParentHost given to the constructor must be a
     * NoCardView or the click throws ClassCastException.
     */
    @Override
    public final void onClick(View view) {
        ((NoCardView) this.host).openWebPage(Constants.PageAction_t.MESSAGE, this.url);
    }
}

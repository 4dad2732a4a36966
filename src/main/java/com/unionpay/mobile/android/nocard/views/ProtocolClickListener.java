/*
 * Opens the OpenPage protocol as a web page, using its title and URL, after closing input on the
 * page.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class ProtocolClickListener
implements View.OnClickListener {
    final OpenPage target;

    ProtocolClickListener(OpenPage openPage) {
        this.target = openPage;
    }

    /**
     * The page's protocol must be non-null when this runs, since its title and URL are read from
     * it at click time.
     */
    @Override
    public final void onClick(View view) {
        this.target.inputManager.finishInput();
        // event key is built here but not sent anywhere
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.target.pageName);
        stringBuilder.append("_open_user_protocol");
        this.target.openWebPage(this.target.protocol.getTitle(), this.target.protocol.getUrl());
    }
}

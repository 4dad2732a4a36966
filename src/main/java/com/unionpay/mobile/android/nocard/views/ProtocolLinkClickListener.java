/*
 * Opens the ListPage protocol block as a web page using its title and URL.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class ProtocolLinkClickListener
implements View.OnClickListener {
    final ListPage target;

    ProtocolLinkClickListener(ListPage listPage) {
        this.target = listPage;
    }

    @Override
    public final void onClick(View view) {
        // event key is built here but not sent anywhere
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.target.pageName);
        stringBuilder.append("_open_user_protocol");
        // protocolBlock must be set before the click, since its title and URL are read only then.
        this.target.openWebPage(this.target.protocolBlock.getTitle(), this.target.protocolBlock.getUrl());
    }
}

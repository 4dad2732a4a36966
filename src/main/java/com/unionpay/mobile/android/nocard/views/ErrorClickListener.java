/*
 * Opens a web page for a ListPage when clicked, using the string fixed at construction. The
 * ListPage is called directly, with no cast, unlike ActionClickListener.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.sdk.core.event.Constants;

final class ErrorClickListener
implements View.OnClickListener {
    final String message;
    final ListPage host;

    ErrorClickListener(ListPage listPage, String message) {
        this.host = listPage;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        // The message goes to openWebPage with MESSAGE.
        this.host.openWebPage(Constants.PageAction_t.MESSAGE, this.message);
    }
}

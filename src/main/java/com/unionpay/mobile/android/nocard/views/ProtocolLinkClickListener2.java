/*
 * Opens the TagPage's first protocol as a web page after closing input: it finishes the second
 * input, hides the soft keyboard for the page's window, then opens the page with protocol1's title
 * and URL.
 */
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ProtocolLinkClickListener2
implements View.OnClickListener {
    final TagPage target;

    ProtocolLinkClickListener2(TagPage tagPage) {
        this.target = tagPage;
    }

    @Override
    public final void onClick(View view) {
        this.target.secondInput.finishInput();
        InputMethodManager inputMethodManager = (InputMethodManager)this.target.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the page's window token; flag 0 adds no extra hide
        // conditions.
        inputMethodManager.hideSoftInputFromWindow(this.target.getWindowToken(), 0);
        // event key is built here but not sent anywhere
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.target.pageName);
        stringBuilder.append("_open_user_protocol");
        // protocol1 must be non-null at click time, as both title and URL are read from it.
        this.target.openWebPage(this.target.protocol1.getTitle(), this.target.protocol1.getUrl());
    }
}

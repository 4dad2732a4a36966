package com.unionpay.mobile.android.nocard.views;

import android.content.Context;

import com.unionpay.sdk.core.model.PaySession;

/** The plug-in's page that opens a card for payment. */
class OpenPage extends ApplyPage {
    boolean isPending;
    int nextState;

    OpenPage(Context context, PaySession data) {
        super(context, data);
    }

    final void startOpen() {
        controller.sendAction("open", null);
    }
}

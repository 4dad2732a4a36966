package com.unionpay.mobile.android.nocard.views;

import android.content.Context;

import com.unionpay.sdk.core.model.PaySession;

/** The plug-in's page that lists cards to pick, with its terms. */
class ListPage extends NoCardView {
    Protocol protocolBlock;

    ListPage(Context context, PaySession data) {
        super(context, data);
    }
}

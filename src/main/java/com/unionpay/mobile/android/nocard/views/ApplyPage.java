package com.unionpay.mobile.android.nocard.views;

import android.content.Context;

import com.unionpay.mobile.android.upviews.InputForm;
import com.unionpay.sdk.core.model.PaySession;

/** The plug-in's page that applies with one input and its terms. */
class ApplyPage extends NoCardView {
    InputForm inputManager;
    Protocol protocol;

    ApplyPage(Context context, PaySession data) {
        super(context, data);
    }

    final void onApplySubmitted() {
        inputManager.hideKeyboard();
    }
}

package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.os.CountDownTimer;

import com.unionpay.sdk.core.model.PaySession;

/** The plug-in's page that shows an order's state while its timer polls it. */
class StatePage extends NoCardView {
    CountDownTimer timer;

    StatePage(Context context, PaySession data) {
        super(context, data);
    }

    final void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}

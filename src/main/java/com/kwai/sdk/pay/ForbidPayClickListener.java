/*
 * Ends the pending payment when the user closes the forbidden-payment tip: it reports the click as
 * 1 and fails the payment with code 3024.
 */
package com.kwai.sdk.pay;

import android.view.View;

import com.kwai.sdk.combus.report.PayEvents;

class ForbidPayClickListener implements android.view.View.OnClickListener{

    final CheckLimitConsumer consumer;

    ForbidPayClickListener(CheckLimitConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onClick(View view) {
        PayEvents.reportPayChildForbid(1);
        consumer.pay.notifyFailed(3024, "errorParams: children forbid pay");
    }
}

/*
 * Leave button of the exit confirmation dialog. It performs the same cancel, callback and finish
 * as the close button, but reports a leave event instead, with the dialog's parameters.
 */
package com.kwai.sdk.pay.view;

import android.view.View;

import com.kwai.sdk.combus.report.PayEvents;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;

import java.util.HashMap;

class LeaveClickListener implements View.OnClickListener {
    final HashMap params;
    final ExitClickListener exitListener;

    LeaveClickListener(ExitClickListener listener, HashMap params) {
        this.exitListener = listener;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        PayEvents.reportCancelPay(1);
        EventReporter.reportPayEvent("allin_sdk_pay_reconfirmation_leave", params);
        KwaiRouter.getInstance().get("view_game_cashier")
                .callback(new KwaiRouterResult(KwaiRouterResult.CANCEL, "用户取消").toString());
        exitListener.cashierDeskView.finish();
    }
}

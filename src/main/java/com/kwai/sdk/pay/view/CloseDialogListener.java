/*
 * Close button of the exit confirmation dialog. It reports the cancel and a close event with the
 * dialog's parameters, sends CANCEL to the cashier route, and finishes the cashier page through
 * the ExitClickListener that opened the dialog.
 */
package com.kwai.sdk.pay.view;

import android.view.View;

import com.kwai.sdk.combus.report.PayEvents;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;

import java.util.HashMap;

class CloseDialogListener implements View.OnClickListener {
    final ExitClickListener exitListener;
    final HashMap params;

    CloseDialogListener(ExitClickListener listener, HashMap params) {
        this.exitListener = listener;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        PayEvents.reportCancelPay(1);
        EventReporter.reportPayEvent("allin_sdk_pay_reconfirmation_close", params);
        KwaiRouter.getInstance().get("view_game_cashier")
                .callback(new KwaiRouterResult(KwaiRouterResult.CANCEL, "用户取消").toString());
        exitListener.cashierDeskView.finish();
    }
}

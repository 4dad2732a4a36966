/*
 * Handles the reply from the coupon time-left route that is opened on exit. Only the reply "close"
 * reports the cancel, sends CANCEL and finishes the cashier page; any other reply leaves the page
 * open.
 */
package com.kwai.sdk.pay.view;

import com.kwai.sdk.combus.report.PayEvents;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;

class CloseResponseHandler implements KwaiRouter.RouterResponse {
    final ExitClickListener exitListener;

    CloseResponseHandler(ExitClickListener listener) {
        this.exitListener = listener;
    }

    @Override
    public void handleResponse(String value) {
        if ("close".equals(value)) {
            PayEvents.reportCancelPay(1);
            KwaiRouter.getInstance().get("view_game_cashier")
                    .callback(new KwaiRouterResult(KwaiRouterResult.CANCEL, "用户取消").toString());
            exitListener.cashierDeskView.finish();
        }
    }
}

/*
 * Click handler for the cashier page's close icon. If the selected coupon is missing or does not
 * expire within a day, it reports a confirmation event and shows a dialog. The dialog's buttons go
 * to an inline continue listener, LeaveClickListener and CloseDialogListener. If the coupon does
 * expire within a day, it opens the coupon time-left route and lets CloseResponseHandler act on
 * the reply.
 */
package com.kwai.sdk.pay.view;

import android.view.View;

import com.google.gson.Gson;
import com.kwai.sdk.combus.report.PayEvents;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.pay.checks.PayAvailability;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

class ExitClickListener implements View.OnClickListener {
    final CashierDeskView cashierDeskView;

    ExitClickListener(CashierDeskView view) {
        this.cashierDeskView = view;
    }

    @Override
    public void onClick(View view) {
        // The cancel is reported on every tap, before either branch, so it is counted even if the
        // user then goes on to pay.
        PayEvents.reportCancelPay(0);
        if (!PayAvailability.isCouponValid(cashierDeskView.deskInfo.getSelectedCoupon())) { //根据剩余时间不同，给出不同的提示语
            // State 2 is set when no coupon is selected and 1 when a coupon is selected but
            // outside the one-day window. The same params map is sent with the show event and with
            // every dialog button event.
            final AtomicInteger state = new AtomicInteger();
            if (cashierDeskView.deskInfo.getSelectedCoupon() == null) {
                state.set(2);
            } else  {
                state.set(1);
            }
            final HashMap<String, String> params = new HashMap<>();
            params.put("state", String.valueOf(state.get()));
            params.put("type", String.valueOf(cashierDeskView.statisticsType));
            EventReporter.reportPayEvent("allin_sdk_pay_reconfirmation_show", params);
            DialogUtil.showCustomDialog("提示", "真的要放弃支付吗？", "继续支付", "狠心离开",
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventReporter.reportPayEvent("allin_sdk_pay_reconfirmation_pay", params);
                }
            }, new LeaveClickListener(this, params), new CloseDialogListener(this, params));
        } else {
            KwaiRouter.getInstance().get("view_coupon_tiem_left")
                    .with("coupon_info", new Gson().toJson(cashierDeskView.deskInfo.getSelectedCoupon()))
                    .with("key_statics_type", cashierDeskView.statisticsType)
                    .request(new CloseResponseHandler(this));
        }
    }
}

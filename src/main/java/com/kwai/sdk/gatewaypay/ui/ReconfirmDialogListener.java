/*
 * Handles the cashier's close button. If PayAvailability.isCouponValid accepts the held coupon, it
 * opens the "view_coupon_tiem_left" view with the coupon, the order id and type 1, and
 * RouterResponseListener handles the reply. Otherwise it reports the reconfirmation show event and
 * opens a dialog. Continuing only reports an event and leaves the cashier open, while
 * LeaveClickListener and StayClickListener both receive the same params map.
 */
package com.kwai.sdk.gatewaypay.ui;

import android.view.View;

import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.pay.checks.PayAvailability;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

class ReconfirmDialogListener implements View.OnClickListener{
    final GatewayPayActivity activity;

    ReconfirmDialogListener(final GatewayPayActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(final View v) {
      if (PayAvailability.isCouponValid(activity.selectedCoupon)) {
        KwaiRouter.getInstance().get("view_coupon_tiem_left")
                .with("coupon_info", activity.selectedCoupon.toString())
                .with("order_id", activity.gatewayPayParam.getOrderId())
                .with("key_statics_type", 1)
                .request(new RouterResponseListener(this));
      }
      else {
        // state is 2 when no coupon is held and 1 when a coupon is held but failed the validity
        // check.
        final AtomicInteger state = new AtomicInteger();
        if (activity.selectedCoupon == null) {
          state.set(2);
        }
        else {
          state.set(1);
        }
        final HashMap params = new HashMap();
        params.put("state", String.valueOf(state.get()));
        params.put("type", String.valueOf(1));
        EventReporter.reportPayEvent("allin_sdk_pay_reconfirmation_show", params);
        DialogUtil.showTipNoIcon("提示", "真的要放弃支付吗？", "继续支付", "狠心离开", new View.OnClickListener() {
          @Override public void onClick(final View v) {
            EventReporter.reportPayEvent("allin_sdk_pay_reconfirmation_pay", params);
          }
        }, new LeaveClickListener(this, params), new StayClickListener(this, params));
      }
    }
  }

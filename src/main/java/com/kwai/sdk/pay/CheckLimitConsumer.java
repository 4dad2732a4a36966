/*
 * Handles the result of the pay-limit check that KwaiPay.checkLimit subscribes to, and decides
 * whether the payment goes on. It always reports the check code first. It then either blocks the
 * payment with a tip dialog, whose button ends the flow through ForbidPayClickListener, or passes
 * the order on to KwaiPay.checkCoupon.
 */
package com.kwai.sdk.pay;

import com.kwai.sdk.combus.report.PayEvents;
import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.pay.model.CheckLimitResult;
import com.kwai.sdk.pay.model.PayOrder;

import io.reactivex.functions.Consumer;

class CheckLimitConsumer implements Consumer<CheckLimitResult> {

    final PayOrder payOrder;

    final KwaiPay pay;

    CheckLimitConsumer(KwaiPay kwaiPay, PayOrder payOrder) {
        this.pay = kwaiPay;
        this.payOrder = payOrder;
    }


    @Override
    public void accept(CheckLimitResult checkLimitResult) throws Exception {
        // A null result is reported as code -1 and not forbidden, and it then falls through to the
        // coupon check like a passed one.
        if (checkLimitResult != null) {
            PayEvents.reportPayCheckLimit(checkLimitResult.getCode(), checkLimitResult.isForbidden());
        } else {
            PayEvents.reportPayCheckLimit(-1, false);
        }

        if (checkLimitResult != null && checkLimitResult.isForbidden()) {
            // The loading view is hidden so it does not cover the dialog. The payment stays
            // pending, with payInfo and the listener still held, until the dialog button calls
            // notifyFailed.
            pay.hideLoading();
            PayEvents.reportPayChildForbid(0);
            DialogUtil.showSimpleTip("提示", checkLimitResult.getMessage(), "确定", new ForbidPayClickListener(this));
        } else {
            pay.checkCoupon(payOrder);
        }
    }
}

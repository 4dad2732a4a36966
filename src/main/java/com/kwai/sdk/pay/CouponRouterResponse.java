/*
 * Continues the payment after the coupon desk replies. A success may attach the chosen coupon to
 * the order. A cancel ends the flow with 3003. Any other reply, like a success, goes on to
 * KwaiPay.requestOrder.
 */
package com.kwai.sdk.pay;

import com.google.gson.Gson;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;
import com.kwai.sdk.subbus.pay.model.CouponBean;

class CouponRouterResponse implements KwaiRouter.RouterResponse {

    final CouponListConsumer consumer;

    CouponRouterResponse(CouponListConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void handleResponse(String response) {
        KwaiRouterResult result = KwaiRouterResult.fromGson(response);
        if (result.isSuccess()) {
            CouponBean bean = new Gson().fromJson(result.data, CouponBean.class);
            if (bean != null) {
                // Only a coupon flagged useCoupon is attached. Otherwise the order goes out
                // without one, and requestOrder sends a null coupon id.
                if (bean.useCoupon) {
                    consumer.payOrder.setCoupon(bean);
                }
            }

        } else if (result.isCancel()) {
            consumer.pay.notifyFailed(3003, "用户主动取消");
            return;
        }

        consumer.pay.requestOrder(consumer.payOrder);
    }
}

/*
 * Receives the coupon list fetched by KwaiPay.checkCoupon. When coupons exist, it hides the
 * loading view and opens the coupon desk view through KwaiRouter, passing the product name, price,
 * pay type and the coupons as a JSON list. CouponRouterResponse then continues the flow from the
 * desk's reply. Without coupons it goes straight to KwaiPay.requestOrder with no coupon set.
 */
package com.kwai.sdk.pay;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.pay.model.CouponListResult;
import com.kwai.sdk.pay.model.PayOrder;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import io.reactivex.functions.Consumer;

import java.util.List;

class CouponListConsumer implements Consumer<CouponListResult> {

    final PayOrder payOrder;

    final KwaiPay pay;

    CouponListConsumer(KwaiPay pay, PayOrder payOrder) {
        this.pay = pay;
        this.payOrder = payOrder;
    }

    @Override
    public void accept(CouponListResult result) throws Exception {
        // All three checks must pass. A result that reports coupons but carries a null or empty
        // list skips the desk and places the order directly.
        if (result.hasCoupons() && result.coupons != null && result.coupons.size() > 0) {
            pay.hideLoading();
            KwaiRouter.getInstance().get("view_coupon_desk")
                    .with("product_name", payOrder.getProductInfo().productName)
                    .with("product_price", payOrder.getProductInfo().price)
                    .with("key_statics_type", pay.getPayType())
                    .with("product_coupon", new Gson().toJson(result.coupons, new TypeToken<List<CouponBean>>() {
                    }.getType()))
                    .request(new CouponRouterResponse(this));
        } else {
            pay.requestOrder(payOrder);
        }
    }
}

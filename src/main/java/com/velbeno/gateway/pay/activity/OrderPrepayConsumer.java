/*
 * Casts each item from an RxJava stream to GatewayPayPrepayResponse and hands it, with the
 * activity bound by create, to GatewayPayOrderActivity._lambda$loadOrderTradeInfo$7.
 */
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.response.GatewayPayPrepayResponse;

import io.reactivex.functions.Consumer;

final class OrderPrepayConsumer implements Consumer {
    private final GatewayPayOrderActivity activity;

    private OrderPrepayConsumer(GatewayPayOrderActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(GatewayPayOrderActivity activity) {
        return new OrderPrepayConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object response) {
        // Items of any other type fail this cast with ClassCastException; null passes through.
        GatewayPayOrderActivity._lambda$loadOrderTradeInfo$7(this.activity, (GatewayPayPrepayResponse) response);
    }
}

/*
 * Forwards each item from an RxJava stream, cast to GatewayOrderCashierResponse, to
 * GatewayPayOrderActivity._lambda$loadCashierDesk$4 along with the activity fixed by create.
 */
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.response.GatewayOrderCashierResponse;

import io.reactivex.functions.Consumer;

final class OrderCashierConsumer implements Consumer {
    private final GatewayPayOrderActivity activity;

    private OrderCashierConsumer(GatewayPayOrderActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(GatewayPayOrderActivity activity) {
        return new OrderCashierConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object response) {
        // An item of another type throws ClassCastException here, so the handler never sees it.
        GatewayPayOrderActivity._lambda$loadCashierDesk$4(this.activity, (GatewayOrderCashierResponse) response);
    }
}

/*
 * RxJava Consumer that casts each item to Throwable and passes it, with the
 * GatewayPayOrderActivity given to create, to GatewayPayOrderActivity._lambda$loadCashierDesk$5.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Consumer;

final class OrderCashierErrorConsumer implements Consumer {
    private final GatewayPayOrderActivity activity;

    private OrderCashierErrorConsumer(GatewayPayOrderActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(GatewayPayOrderActivity activity) {
        return new OrderCashierErrorConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object error) {
        // A non-Throwable item throws ClassCastException before the handler is reached.
        GatewayPayOrderActivity._lambda$loadCashierDesk$5(this.activity, (Throwable) error);
    }
}

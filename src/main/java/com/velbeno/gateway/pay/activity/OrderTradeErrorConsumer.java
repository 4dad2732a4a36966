/*
 * RxJava Consumer that passes each item, cast to Throwable, plus the GatewayPayOrderActivity given
 * to create, to GatewayPayOrderActivity._lambda$loadOrderTradeInfo$8.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Consumer;

final class OrderTradeErrorConsumer implements Consumer {
    private final GatewayPayOrderActivity activity;

    private OrderTradeErrorConsumer(GatewayPayOrderActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(GatewayPayOrderActivity activity) {
        return new OrderTradeErrorConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object error) {
        // A non-Throwable item throws ClassCastException before the handler is reached.
        GatewayPayOrderActivity._lambda$loadOrderTradeInfo$8(this.activity, (Throwable) error);
    }
}

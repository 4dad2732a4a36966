/*
 * RxJava Consumer that hands each item, cast to Throwable, and the bound GatewayPayActivity to
 * GatewayPayActivity._lambda$loadPayConfig$8.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Consumer;

final class PayConfigErrorConsumer implements Consumer {
    private final GatewayPayActivity activity;

    private PayConfigErrorConsumer(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(GatewayPayActivity activity) {
        return new PayConfigErrorConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object error) {
        // The cast throws ClassCastException for a non-Throwable item.
        GatewayPayActivity._lambda$loadPayConfig$8(this.activity, (Throwable) error);
    }
}

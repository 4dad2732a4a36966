/*
 * RxJava Consumer that passes each item, cast to Throwable, with its bound GatewayPayActivity to
 * GatewayPayActivity._lambda$loadPrepayInfo$11.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Consumer;

final class PrepayInfoErrorConsumer implements Consumer {
    private final GatewayPayActivity activity;

    private PrepayInfoErrorConsumer(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(GatewayPayActivity activity) {
        return new PrepayInfoErrorConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object error) {
        // Non-Throwable items throw ClassCastException here.
        GatewayPayActivity._lambda$loadPrepayInfo$11(this.activity, (Throwable) error);
    }
}

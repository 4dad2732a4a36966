/*
 * RxJava Consumer that hands each received Throwable, with the activity captured by create, to
 * GatewayPayActivity._lambda$loadDepositPrepay$5.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Consumer;

final class DepositPrepayErrorConsumer implements Consumer {
    private final GatewayPayActivity activity;

    private DepositPrepayErrorConsumer(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(GatewayPayActivity activity) {
        return new DepositPrepayErrorConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object error) {
        // A non-Throwable item fails the cast here before the handler runs.
        GatewayPayActivity._lambda$loadDepositPrepay$5(this.activity, (Throwable) error);
    }
}

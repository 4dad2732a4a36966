/*
 * Routes each item an RxJava stream delivers to GatewayPayActivity._lambda$loadDepositPrepay$4,
 * together with the activity bound by create.
 */
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.response.DepositPrepayResponse;

import io.reactivex.functions.Consumer;

final class DepositPrepayConsumer implements Consumer {
    private final GatewayPayActivity activity;

    private DepositPrepayConsumer(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(GatewayPayActivity activity) {
        return new DepositPrepayConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object response) {
        // The item must be a DepositPrepayResponse or null; any other type makes the cast throw
        // ClassCastException.
        GatewayPayActivity._lambda$loadDepositPrepay$4(this.activity, (DepositPrepayResponse) response);
    }
}

/*
 * Casts each RxJava item to GatewayPayConfigResponse and passes it, with the activity bound by
 * create, to GatewayPayActivity._lambda$loadPayConfig$7.
 */
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.response.GatewayPayConfigResponse;

import io.reactivex.functions.Consumer;

final class PayConfigConsumer implements Consumer {
    private final GatewayPayActivity activity;

    private PayConfigConsumer(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(GatewayPayActivity activity) {
        return new PayConfigConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object response) {
        // Any other item type throws ClassCastException here; null is passed on as null.
        GatewayPayActivity._lambda$loadPayConfig$7(this.activity, (GatewayPayConfigResponse) response);
    }
}

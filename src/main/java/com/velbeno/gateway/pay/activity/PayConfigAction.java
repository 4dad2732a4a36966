/*
 * RxJava Action whose run calls GatewayPayActivity._lambda$loadPayConfig$6 with the single
 * activity bound by create, passing nothing else.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Action;

final class PayConfigAction implements Action {
    private final GatewayPayActivity activity;

    private PayConfigAction(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static Action create(GatewayPayActivity activity) {
        return new PayConfigAction(activity);
    }

    @Override // io.reactivex.functions.Action
    public void run() {
        GatewayPayActivity._lambda$loadPayConfig$6(this.activity);
    }
}

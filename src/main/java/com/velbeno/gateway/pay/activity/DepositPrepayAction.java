/*
 * Wraps GatewayPayActivity._lambda$loadDepositPrepay$3 as an RxJava Action: create binds the
 * activity, and each run calls the static method with that activity and no other data.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Action;

final class DepositPrepayAction implements Action {
    private final GatewayPayActivity activity;

    private DepositPrepayAction(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static Action create(GatewayPayActivity activity) {
        return new DepositPrepayAction(activity);
    }

    @Override // io.reactivex.functions.Action
    public void run() {
        GatewayPayActivity._lambda$loadDepositPrepay$3(this.activity);
    }
}

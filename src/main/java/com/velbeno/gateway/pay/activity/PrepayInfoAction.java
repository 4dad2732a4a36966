/*
 * RxJava Action whose run calls GatewayPayActivity._lambda$loadPrepayInfo$9 with the activity
 * captured by create; it takes and passes no other data.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Action;

final class PrepayInfoAction implements Action {
    private final GatewayPayActivity activity;

    private PrepayInfoAction(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static Action create(GatewayPayActivity activity) {
        return new PrepayInfoAction(activity);
    }

    @Override // io.reactivex.functions.Action
    public void run() {
        GatewayPayActivity._lambda$loadPrepayInfo$9(this.activity);
    }
}

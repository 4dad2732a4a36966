/*
 * RxJava Action that, on each run, calls GatewayPayOrderActivity._lambda$loadOrderTradeInfo$6 with
 * the activity and boolean captured when it was created.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Action;

final class OrderTradeInfoAction implements Action {
    private final GatewayPayOrderActivity activity;
    /**
     * Fixed at creation, so every run of one instance passes the same value; a different value
     * needs a new instance.
     */
    private final boolean flag;

    private OrderTradeInfoAction(GatewayPayOrderActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public static Action create(GatewayPayOrderActivity activity, boolean flag) {
        return new OrderTradeInfoAction(activity, flag);
    }

    @Override // io.reactivex.functions.Action
    public void run() {
        GatewayPayOrderActivity._lambda$loadOrderTradeInfo$6(this.activity, this.flag);
    }
}

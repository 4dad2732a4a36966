/*
 * PayFinishCallback that relays each onPayFinish code unchanged to the onPayFinish method of the
 * bound GatewayPayOrderActivity.
 */
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.callback.PayFinishCallback;

final class OrderPayFinishListener implements PayFinishCallback {
    private final GatewayPayOrderActivity activity;

    private OrderPayFinishListener(GatewayPayOrderActivity activity) {
        this.activity = activity;
    }

    public static PayFinishCallback create(GatewayPayOrderActivity activity) {
        return new OrderPayFinishListener(activity);
    }

    @Override
    public void onPayFinish(int code) {
        // The code is passed through untouched; what it means is decided by the activity.
        this.activity.onPayFinish(code);
    }
}

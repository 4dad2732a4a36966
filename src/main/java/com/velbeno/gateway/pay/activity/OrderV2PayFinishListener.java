/*
 * PayFinishCallback bound to one GatewayPayOrderV2Activity that relays each onPayFinish code
 * straight to that activity's onPayFinish.
 */
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.callback.PayFinishCallback;

final class OrderV2PayFinishListener implements PayFinishCallback {
    private final GatewayPayOrderV2Activity activity;

    private OrderV2PayFinishListener(GatewayPayOrderV2Activity activity) {
        this.activity = activity;
    }

    public static PayFinishCallback create(GatewayPayOrderV2Activity activity) {
        return new OrderV2PayFinishListener(activity);
    }

    @Override
    public void onPayFinish(int code) {
        // No filtering or mapping happens here; every code reaches the activity as received.
        this.activity.onPayFinish(code);
    }
}

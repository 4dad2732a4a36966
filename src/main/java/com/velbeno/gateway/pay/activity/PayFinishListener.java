/*
 * PayFinishCallback that relays each finish code unchanged to the onPayFinish method of the
 * GatewayPayActivity given to create.
 */
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.callback.PayFinishCallback;

final class PayFinishListener implements PayFinishCallback {
    private final GatewayPayActivity activity;

    private PayFinishListener(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static PayFinishCallback create(GatewayPayActivity activity) {
        return new PayFinishListener(activity);
    }

    @Override
    public void onPayFinish(int code) {
        this.activity.onPayFinish(code);
    }
}

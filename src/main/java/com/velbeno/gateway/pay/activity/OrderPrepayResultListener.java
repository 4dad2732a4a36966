/*
 * ActivityResultCallback that forwards the request code, result code and Intent, in that order and
 * unchanged, to GatewayOrderPrepayActivity._lambda$startOrderPrepay$0 with the activity bound at
 * creation.
 */
package com.velbeno.gateway.pay.activity;

import android.content.Intent;

import com.velbeno.gateway.pay.callback.ActivityResultCallback;

final class OrderPrepayResultListener implements ActivityResultCallback {
    private final GatewayOrderPrepayActivity activity;

    private OrderPrepayResultListener(GatewayOrderPrepayActivity activity) {
        this.activity = activity;
    }

    public static ActivityResultCallback create(GatewayOrderPrepayActivity activity) {
        return new OrderPrepayResultListener(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The intent is passed on exactly as delivered, including null, with no checks here.
        GatewayOrderPrepayActivity._lambda$startOrderPrepay$0(this.activity, requestCode, resultCode, intent);
    }
}

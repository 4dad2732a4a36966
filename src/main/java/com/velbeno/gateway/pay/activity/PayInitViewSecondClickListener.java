/*
 * Click listener that forwards each click, with its bound GatewayPayActivity and the view, to
 * GatewayPayActivity._lambda$initView$2.
 */
package com.velbeno.gateway.pay.activity;

import android.view.View;

final class PayInitViewSecondClickListener implements View.OnClickListener {
    private final GatewayPayActivity activity;

    private PayInitViewSecondClickListener(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GatewayPayActivity activity) {
        return new PayInitViewSecondClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The handler index does not follow the class name: this one calls $2, and
        // PayInitViewFirstClickListener calls $0.
        GatewayPayActivity._lambda$initView$2(this.activity, view);
    }
}

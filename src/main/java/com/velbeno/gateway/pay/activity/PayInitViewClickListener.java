/*
 * Click listener bound to one GatewayPayActivity; every click calls
 * GatewayPayActivity._lambda$initView$1 with that activity and the clicked view, and does nothing
 * more.
 */
package com.velbeno.gateway.pay.activity;

import android.view.View;

final class PayInitViewClickListener implements View.OnClickListener {
    private final GatewayPayActivity activity;

    private PayInitViewClickListener(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GatewayPayActivity activity) {
        return new PayInitViewClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GatewayPayActivity._lambda$initView$1(this.activity, view);
    }
}

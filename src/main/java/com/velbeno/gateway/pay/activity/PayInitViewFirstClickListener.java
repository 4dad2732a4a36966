/*
 * Click listener that, on each click, passes its bound GatewayPayActivity and the clicked view to
 * GatewayPayActivity._lambda$initView$0.
 */
package com.velbeno.gateway.pay.activity;

import android.view.View;

final class PayInitViewFirstClickListener implements View.OnClickListener {
    private final GatewayPayActivity activity;

    private PayInitViewFirstClickListener(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GatewayPayActivity activity) {
        return new PayInitViewFirstClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Targets _lambda$initView$0, while PayInitViewClickListener and
        // PayInitViewSecondClickListener call $1 and $2.
        GatewayPayActivity._lambda$initView$0(this.activity, view);
    }
}

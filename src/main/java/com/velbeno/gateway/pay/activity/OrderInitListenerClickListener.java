/*
 * View.OnClickListener bound to one GatewayPayOrderActivity; every click calls
 * GatewayPayOrderActivity._lambda$initListener$0 with that activity and the clicked view.
 */
package com.velbeno.gateway.pay.activity;

import android.view.View;

final class OrderInitListenerClickListener implements View.OnClickListener {
    private final GatewayPayOrderActivity activity;

    private OrderInitListenerClickListener(GatewayPayOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so create is the only way to build an instance.
     */
    public static View.OnClickListener create(GatewayPayOrderActivity activity) {
        return new OrderInitListenerClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GatewayPayOrderActivity._lambda$initListener$0(this.activity, view);
    }
}

/*
 * Click listener that forwards each click, with the GatewayPayActivity bound by create and the
 * clicked view, to GatewayPayActivity._lambda$addKwaiPay$17.
 */
package com.velbeno.gateway.pay.activity;

import android.view.View;

final class PayKwaiClickListener implements View.OnClickListener {
    private final GatewayPayActivity activity;

    private PayKwaiClickListener(GatewayPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GatewayPayActivity activity) {
        return new PayKwaiClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Nothing is checked here; the view is passed on as Android delivers it.
        GatewayPayActivity._lambda$addKwaiPay$17(this.activity, view);
    }
}

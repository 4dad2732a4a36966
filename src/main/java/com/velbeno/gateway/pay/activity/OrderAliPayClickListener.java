/*
 * Click listener that binds a GatewayPayOrderActivity and a Map at creation and, on each click,
 * passes both plus the clicked view to GatewayPayOrderActivity._lambda$addAliPay$10.
 */
package com.velbeno.gateway.pay.activity;

import android.view.View;

import java.util.Map;

final class OrderAliPayClickListener implements View.OnClickListener {
    private final GatewayPayOrderActivity activity;
    /**
     * The map reference is stored as given, so later changes the caller makes to that map are seen
     * on later clicks.
     */
    private final Map map;

    private OrderAliPayClickListener(GatewayPayOrderActivity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }

    public static View.OnClickListener create(GatewayPayOrderActivity activity, Map map) {
        return new OrderAliPayClickListener(activity, map);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GatewayPayOrderActivity._lambda$addAliPay$10(this.activity, this.map, view);
    }
}

/*
 * Click listener holding a GatewayPayOrderActivity and a Map; each click passes both with the
 * clicked view to GatewayPayOrderActivity._lambda$addWechatPay$9.
 */
package com.velbeno.gateway.pay.activity;

import android.view.View;

import java.util.Map;

final class OrderWechatPayClickListener implements View.OnClickListener {
    private final GatewayPayOrderActivity activity;
    /**
     * The same map object given to create is used on every click, so changes made to it afterwards
     * are visible here.
     */
    private final Map map;

    private OrderWechatPayClickListener(GatewayPayOrderActivity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }

    public static View.OnClickListener create(GatewayPayOrderActivity activity, Map map) {
        return new OrderWechatPayClickListener(activity, map);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GatewayPayOrderActivity._lambda$addWechatPay$9(this.activity, this.map, view);
    }
}

// Stand-in for the closed order-pay library's order prepay screen (GatewayOrderPrepayActivity): it stays
// while the order is paid elsewhere; each time it shows, and when an activity it started returns, it asks
// PayManager for the order's state, which answers the pay; then it closes.
package com.velbeno.gateway.pay.activity;

import android.content.Intent;

import com.velbeno.gateway.pay.api.PayManager;

public class GatewayOrderPrepayActivity extends PayScreen {

    @Override
    protected void onResume() {
        super.onResume();
        queryOrder();
    }

    private void queryOrder() {
        PayManager.getInstance().queryOrder(getIntent().getStringExtra(PayManager.MERCHANT_ID),
                getIntent().getStringExtra(PayManager.ORDER_ID), this::finish);
    }

    public static void _lambda$startOrderPrepay$0(GatewayOrderPrepayActivity activity, int requestCode, int resultCode, Intent intent) {
        activity.queryOrder();
    }
}

/*
 * Ends the pending payment when the user dismisses the tip shown for an order rejected with code
 * 1204, failing it with the server's own code and message.
 */
package com.kwai.sdk.pay;

import android.view.View;

import com.kwai.sdk.pay.model.OrderResponse;

class FailureDialogClickListener implements android.view.View.OnClickListener{

    final OrderResponseConsumer consumer;

    final OrderResponse response;

    FailureDialogClickListener(OrderResponseConsumer consumer, OrderResponse response) {
        this.consumer = consumer;
        this.response = response;
    }

    @Override
    public void onClick(View view) {
        consumer.pay.notifyFailed(response.getCode(), response.getMessage());
    }
}

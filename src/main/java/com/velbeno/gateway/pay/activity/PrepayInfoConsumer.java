/*
 * Consumer that pairs each received item with a string and an activity fixed at creation, then
 * calls GatewayPayActivity._lambda$loadPrepayInfo$10 with activity, string and the item cast to
 * GatewayPayPrepayResponse.
 */
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.response.GatewayPayPrepayResponse;

import io.reactivex.functions.Consumer;

final class PrepayInfoConsumer implements Consumer {
    private final GatewayPayActivity activity;
    /**
     * Captured once, so every item from the stream is handled with the same string.
     */
    private final String text;

    private PrepayInfoConsumer(GatewayPayActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static Consumer create(GatewayPayActivity activity, String text) {
        return new PrepayInfoConsumer(activity, text);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object response) {
        GatewayPayActivity._lambda$loadPrepayInfo$10(this.activity, this.text, (GatewayPayPrepayResponse) response);
    }
}

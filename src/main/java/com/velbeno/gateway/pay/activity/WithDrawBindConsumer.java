/*
 * Casts each RxJava item to BindResult and calls WithDrawBindActivity._lambda$bindStart$0 with it
 * and the WithDrawBindActivity given to create.
 */
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.response.BindResult;

import io.reactivex.functions.Consumer;

final class WithDrawBindConsumer implements Consumer {
    private final WithDrawBindActivity activity;

    private WithDrawBindConsumer(WithDrawBindActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(WithDrawBindActivity activity) {
        return new WithDrawBindConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object result) {
        // Anything other than a BindResult or null throws ClassCastException here.
        WithDrawBindActivity._lambda$bindStart$0(this.activity, (BindResult) result);
    }
}

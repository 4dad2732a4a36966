/*
 * RxJava Consumer that casts each item to Throwable and passes it, with the bound
 * WithDrawBindActivity, to WithDrawBindActivity._lambda$bindStart$1.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Consumer;

final class WithDrawBindErrorConsumer implements Consumer {
    private final WithDrawBindActivity activity;

    private WithDrawBindErrorConsumer(WithDrawBindActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(WithDrawBindActivity activity) {
        return new WithDrawBindErrorConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object error) {
        // A non-Throwable item throws ClassCastException before the handler runs.
        WithDrawBindActivity._lambda$bindStart$1(this.activity, (Throwable) error);
    }
}

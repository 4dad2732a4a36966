/*
 * Adapts an RxJava Consumer to a static handler on AuthThirdActivity: create binds one activity,
 * and each item received is passed with it to AuthThirdActivity._lambda$authStart$1.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Consumer;

final class AuthThirdErrorConsumer implements Consumer {
    private final AuthThirdActivity activity;

    private AuthThirdErrorConsumer(AuthThirdActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(AuthThirdActivity activity) {
        return new AuthThirdErrorConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object error) {
        // The cast throws ClassCastException for any item that is not a Throwable.
        AuthThirdActivity._lambda$authStart$1(this.activity, (Throwable) error);
    }
}

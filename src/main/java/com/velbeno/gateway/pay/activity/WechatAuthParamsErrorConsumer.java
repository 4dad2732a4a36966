/*
 * RxJava Consumer that hands each item, cast to Throwable, together with the bound
 * WechatSSOActivity, to WechatSSOActivity._lambda$authParams$2.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Consumer;

final class WechatAuthParamsErrorConsumer implements Consumer {
    private final WechatSSOActivity activity;

    private WechatAuthParamsErrorConsumer(WechatSSOActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(WechatSSOActivity activity) {
        return new WechatAuthParamsErrorConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object error) {
        // The cast throws ClassCastException for items that are not Throwable.
        WechatSSOActivity._lambda$authParams$2(this.activity, (Throwable) error);
    }
}

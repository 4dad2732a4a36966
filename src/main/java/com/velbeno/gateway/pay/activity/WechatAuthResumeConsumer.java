/*
 * RxJava Consumer that casts each item to Long and passes it, with the WechatAuthActivity given to
 * create, to WechatAuthActivity._lambda$onResume$0.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Consumer;

final class WechatAuthResumeConsumer implements Consumer {
    private final WechatAuthActivity activity;

    private WechatAuthResumeConsumer(WechatAuthActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(WechatAuthActivity activity) {
        return new WechatAuthResumeConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object tick) {
        // The stream must emit Long values; an Integer or other boxed number fails the cast.
        WechatAuthActivity._lambda$onResume$0(this.activity, (Long) tick);
    }
}

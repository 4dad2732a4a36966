/*
 * RxJava Consumer that casts each item to Long and hands it, with the bound WechatSSOActivity, to
 * WechatSSOActivity._lambda$onResume$0.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Consumer;

final class WechatSSOResumeConsumer implements Consumer {
    private final WechatSSOActivity activity;

    private WechatSSOResumeConsumer(WechatSSOActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(WechatSSOActivity activity) {
        return new WechatSSOResumeConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object tick) {
        // A non-Long item, even another boxed number, fails this cast.
        WechatSSOActivity._lambda$onResume$0(this.activity, (Long) tick);
    }
}

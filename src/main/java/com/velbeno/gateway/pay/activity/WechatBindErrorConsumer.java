/*
 * RxJava Consumer that casts each item to Throwable and calls
 * WechatSSOActivity._lambda$bindWechat$4 with it and the activity bound by create.
 */
package com.velbeno.gateway.pay.activity;

import io.reactivex.functions.Consumer;

final class WechatBindErrorConsumer implements Consumer {
    private final WechatSSOActivity activity;

    private WechatBindErrorConsumer(WechatSSOActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(WechatSSOActivity activity) {
        return new WechatBindErrorConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object error) {
        // A non-Throwable item throws ClassCastException before the handler runs.
        WechatSSOActivity._lambda$bindWechat$4(this.activity, (Throwable) error);
    }
}

/*
 * Casts each RxJava item to BindResult and passes it, with the WechatSSOActivity bound at
 * creation, to WechatSSOActivity._lambda$bindWechat$3.
 */
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.response.BindResult;

import io.reactivex.functions.Consumer;

final class WechatBindConsumer implements Consumer {
    private final WechatSSOActivity activity;

    private WechatBindConsumer(WechatSSOActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(WechatSSOActivity activity) {
        return new WechatBindConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object result) {
        // Other item types throw ClassCastException here; null passes through.
        WechatSSOActivity._lambda$bindWechat$3(this.activity, (BindResult) result);
    }
}

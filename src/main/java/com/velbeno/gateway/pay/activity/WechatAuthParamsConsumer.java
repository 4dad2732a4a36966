/*
 * Casts each RxJava item to PayAuthParamResponse and calls WechatSSOActivity._lambda$authParams$1
 * with it and the WechatSSOActivity bound by create.
 */
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.response.PayAuthParamResponse;

import io.reactivex.functions.Consumer;

final class WechatAuthParamsConsumer implements Consumer {
    private final WechatSSOActivity activity;

    private WechatAuthParamsConsumer(WechatSSOActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(WechatSSOActivity activity) {
        return new WechatAuthParamsConsumer(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object response) {
        // An item of another type throws ClassCastException before the handler runs.
        WechatSSOActivity._lambda$authParams$1(this.activity, (PayAuthParamResponse) response);
    }
}

// Stand-in for the closed order-pay library's entry PayManager (com.velbeno.gateway.pay.api; no registry
// serves it). An order pay opens the library's order prepay screen; each time that screen shows, the
// billing backend's order query decides the answer: paid -> onPaySuccess, unpaid -> onPayFailure, no
// answer -> onPayUnknown. The stand-in pays nothing itself.
package com.velbeno.gateway.pay.api;

import android.app.Activity;
import android.content.Intent;

import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.pay.PayService;
import com.kwai.sdk.pay.model.QueryOrderResponse;
import com.velbeno.gateway.pay.activity.GatewayOrderPrepayActivity;
import com.velbeno.gateway.pay.params.PayResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import orderpay.OrderPayInitializer;

public class PayManager {
    public static final String MERCHANT_ID = "merchant_id";
    public static final String ORDER_ID = "order_id";

    private static final PayManager INSTANCE = new PayManager();

    /** The callback of each order pay not yet answered, by order id. */
    private final Map<String, PayCallback> callbacks = new ConcurrentHashMap<>();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void startKspayOrderPrepay(Activity activity, String merchantId, String orderId, PayCallback callback) {
        if (!OrderPayInitializer.isInitialized()) {
            callback.onPayFailure(new PayResult(PayResult.UNKNOWN, merchantId, orderId));
            return;
        }
        callbacks.put(orderId, callback);
        activity.startActivity(new Intent(activity, GatewayOrderPrepayActivity.class)
                .putExtra(MERCHANT_ID, merchantId).putExtra(ORDER_ID, orderId));
    }

    /** Asks the backend for the order's state, answers its pay's callback once, then runs answered. */
    public void queryOrder(final String merchantId, final String orderId, final Runnable answered) {
        KwaiHttp.ins().getService(PayService.class).requestQueryOrder(orderId)
                .compose(RxSchedulers.<QueryOrderResponse>applySchedulers())
                .subscribe(response -> answer(response.isPaid() ? PayResult.PAID : PayResult.UNPAID, merchantId, orderId, answered),
                        error -> answer(PayResult.UNKNOWN, merchantId, orderId, answered));
    }

    private void answer(int code, String merchantId, String orderId, Runnable answered) {
        PayCallback callback = callbacks.remove(orderId);
        if (callback != null) {
            PayResult result = new PayResult(code, merchantId, orderId);
            if (code == PayResult.PAID) {
                callback.onPaySuccess(result);
            } else if (code == PayResult.UNPAID) {
                callback.onPayFailure(result);
            } else {
                callback.onPayUnknown(result);
            }
        }
        answered.run();
    }
}

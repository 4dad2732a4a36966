// Stand-in for the closed order-pay library's pay callback (com.velbeno.gateway.pay.api.PayCallback):
// one of its four answers ends each order pay.
package com.velbeno.gateway.pay.api;

import com.velbeno.gateway.pay.params.PayResult;

public interface PayCallback {
    void onPaySuccess(PayResult payResult);

    void onPayFailure(PayResult payResult);

    void onPayCancel(PayResult payResult);

    void onPayUnknown(PayResult payResult);
}

/*
 * Finishes one cloud payment on the main thread: it claims the pending request from GatewayPay,
 * cancels its timeout, hides the loading view and maps the result code in the response to
 * notifySucceed or notifyFailed.
 */
package com.kwai.sdk.pay;

import android.text.TextUtils;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.gateway.model.PendingRequest;
import com.kwai.sdk.gatewaypay.response.PayEndResponse;

class PayEndTask implements Runnable {
    final PayEndResponse payEndResponse;
    final CloudPayListener listener;

    PayEndTask(CloudPayListener listener, PayEndResponse payEndResponse) {
        this.listener = listener;
        this.payEndResponse = payEndResponse;
    }

    @Override
    public void run() {

        // A missing entry means the timeout already ran and reported success, so returning here
        // keeps the pay from being notified twice.
        if (!listener.gatewayPay.pendingRequests.containsKey(payEndResponse.getRequestId())) {
            return;
        }

        final PendingRequest pendingRequest = listener.gatewayPay.pendingRequests.remove(payEndResponse.getRequestId());

        // Cancelling the timeout stops it from reporting a second result after this one.
        GlobalData2.getMainHandler().removeCallbacks(pendingRequest.getTimeoutTask());

        final int resultCode = payEndResponse.getResultCode();


        listener.gatewayPay.hideLoading();

        // result codes 0 and 1 count as paid, 3 as cancelled by the user
        if (resultCode == 0 || resultCode == 1) {
            listener.gatewayPay.notifySucceed(new KwaiPayResultListener.DataSucceed("", listener.payOrder.getOrderId(), listener.orderParam.getOrderNo()));
        } else {
            if (resultCode == 3) {
                //用户主动取消
                listener.gatewayPay.notifyFailed(3003, "用户主动取消");
            } else {
                // Any other code fails with 3002, using the error message from the response or a
                // default text when it is empty; for example code 2 with no message gives the
                // default.
                String errorMsg = payEndResponse.getErrorMessage();

                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "支付失败";
                }

                listener.gatewayPay.notifyFailed(3002, errorMsg);
            }

        }
    }
}

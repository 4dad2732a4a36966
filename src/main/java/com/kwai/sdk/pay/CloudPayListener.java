/*
 * Listens for the cloud pay-end message of one order: it parses the payload as a PayEndResponse
 * and drops it unless the order number and request id match. On a match it unregisters itself and
 * hands the response to a PayEndTask on the main thread. GatewayPay creates it while waiting for a
 * cloud result, and PayEndTask reads its fields to reach GatewayPay and the order.
 */
package com.kwai.sdk.pay;

import com.google.gson.Gson;
import com.kwai.sdk.combus.cloudgame.CloudReceivedDataListener;
import com.kwai.sdk.combus.cloudgame.CloudRunMode;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.gateway.model.OrderParam;
import com.kwai.sdk.gatewaypay.response.PayEndResponse;
import com.kwai.sdk.pay.model.PayOrder;

class CloudPayListener implements CloudReceivedDataListener {

    final OrderParam orderParam;
    final long requestId;
    final PayOrder payOrder;
    final GatewayPay gatewayPay;

    CloudPayListener(GatewayPay gatewayPay, OrderParam param, long requestId, PayOrder payOrder) {
        this.gatewayPay = gatewayPay;
        this.orderParam = param;
        this.requestId = requestId;
        this.payOrder = payOrder;
    }

    @Override
    public void onCloudReceivedData(String cmd, String data) {
        if ("KWAI.CGAME.PAY.END".equals(cmd)) {

            final PayEndResponse payEndResponse = new Gson().fromJson(data, PayEndResponse.class);

            // A message for another order returns early and leaves this listener registered, so it
            // keeps waiting for its own result.
            if (!orderParam.getOrderNo().equals(payEndResponse.getOrderNo())) {
                return;
            }

            // a request id of -1 accepts a result for any request
            if (requestId != -1 && !String.valueOf(requestId).equals(payEndResponse.getRequestId())) {
                return;
            }
            // Unregistered before posting, so a repeated end message for the same request cannot
            // queue a second PayEndTask.
            CloudRunMode.removeKwaiCloudReceivedDataListener(this);
            AppUtils.runOnMainThread(new PayEndTask(this, payEndResponse));

        }
    }

    @Override
    public boolean isAcceptedCmd(String cmd) {
        return "KWAI.CGAME.PAY".equals(cmd);
    }
}

/*
 * Handles the order-creation reply subscribed in KwaiPay.requestOrder. A success with data stores
 * the order data and passes the order to the subclass's doPay. A success with empty data fails
 * with 3013. Other codes either show a tip dialog (1204), fail with 3023 (119), or report the raw
 * reply and fail with the server's code. Loading is hidden and the result is reported before any
 * branch.
 */
package com.kwai.sdk.pay;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.report.PayEvents;
import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.pay.model.OrderResponse;
import com.kwai.sdk.pay.model.PayOrder;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

class OrderResponseConsumer implements Consumer<OrderResponse> {

    final KwaiPay pay;

    final PayOrder payOrder;

    OrderResponseConsumer(KwaiPay kwaiPay, PayOrder payOrder) {
        this.pay = kwaiPay;
        this.payOrder = payOrder;
    }

    @Override
    public void accept(OrderResponse orderResponse) throws Exception {

        // Hidden first because each branch either hands over to the payment page, shows a dialog
        // or ends the payment.
        pay.hideLoading();
        EventReporter.reportPreparePayResult(
                orderResponse.getCode(), orderResponse.getMessage(),
                orderResponse.getData(), pay.getPayType());
        PayEvents.reportPayOrder(orderResponse.getCode());
        if (orderResponse.isSuccess() && !TextUtils.isEmpty(orderResponse.getData())) {
            //json数据
            payOrder.setOrderData(orderResponse.getData());
            pay.doPay(payOrder);
        } else if (orderResponse.isSuccess()) {
            pay.notifyFailed(3013, "server order json error");
        } else {
            // For 1204 the payment stays pending until the user closes the dialog;
            // FailureDialogClickListener then fails it with 1204 and the server message.
            switch (orderResponse.getCode()) {
                case 1204:
                    Logger.verbose("pay", "优惠券不可用");
                    DialogUtil.showSimpleTip("提示", orderResponse.getMessage(), "确定", new FailureDialogClickListener(this, orderResponse));
                    break;
                case 119:
                    Logger.verbose("pay", "用户未完成实名认证，调起实名认证界面");
                    pay.notifyFailed(3023, orderResponse.getMessage());
                    break;
                default:
                    // The allin_sdk_pay_fail event carries the whole order as text, the reply as
                    // JSON and the pay type, and is sent before the failure is delivered.
                    String params = payOrder.toString();
                    Logger.verbose("pay", "pay: fail: " + orderResponse.getCode() + " , message : " + orderResponse.getMessage());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("params", params);
                    map.put("result", new Gson().toJson(orderResponse));
                    map.put("type",String.valueOf(pay.getPayType()));
                    EventReporter.reportEventRaw("allin_sdk_pay_fail", map);
                    pay.notifyFailed(orderResponse.getCode(), orderResponse.getMessage());
                    break;
            }
        }
    }
}

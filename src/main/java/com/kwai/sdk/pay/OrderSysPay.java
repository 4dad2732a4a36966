/*
 * Pay type 2. After KwaiPay creates the order, doPay parses the server's order data into an
 * OrderParam and starts the external cashier's prepay with its merchant and order ids. The
 * cashier's four callbacks map onto notifySucceed or notifyFailed. Failure and cancel release the
 * order's coupon first, while an unknown result fails with 3002 without releasing it. The
 * constructor initializes the order-pay library before any payment can reach doPay.
 */
package com.kwai.sdk.pay;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.report.PayEvents;
import com.kwai.sdk.init.annotation.ModuleProvider;
import com.kwai.sdk.pay.model.PayOrder;
import com.kwai.sdk.subbus.pay.IPay;
import com.velbeno.gateway.pay.api.PayCallback;
import com.velbeno.gateway.pay.api.PayManager;
import com.velbeno.gateway.pay.params.PayResult;

import java.util.HashMap;

import orderpay.OrderPayInitializer;
import orderpay.params.OrderParam;

@ModuleProvider(interfaceClass = IPay.class, type = 1)
public class OrderSysPay extends KwaiPay {

    public OrderSysPay() {
        OrderPayInitializer.init();
    }


    @Override
    int getPayType() {
        return 2;
    }

    @Override
    String getPayExtra() {
        // Builds {"payVersion":0,"providerCode":1}. It is sent with the order request and reported
        // again when the cashier starts.
        JsonObject object = new JsonObject();
        object.addProperty("payVersion",0);
        object.addProperty("providerCode",1);
        return object.toString();
    }

    @Override
    void doPay(final PayOrder payOrder) {

        final OrderParam orderParam =
                payOrder.parseOrderParam(new PayOrder.PayOrderParser<OrderParam>() {
                    @Override
                    public OrderParam parse(String data) {
                        // The data may arrive as a quoted JSON string. For example,
                        // "{\"orderId\":\"7\"}" with its outer quotes becomes {"orderId":"7"}: the
                        // outer quotes are cut, escaped quotes are unescaped, then doubled
                        // backslashes. The length check leaves a bare pair of quotes as it is.
                        if (data.startsWith("\"") && data.endsWith("\"") && data.length() > 2) {
                            data = data.substring(1, data.length() - 1)
                                    .replace("\\\"", "\"")
                                    .replace("\\\\", "\\");
                        }
                        // A Gson error is logged and gives null, which leads to the 3013 failure
                        // below.
                        try {
                            return new Gson().fromJson(data,
                                    OrderParam.class);
                        } catch (Exception e) {
                            Logger.warn("CashierPay",
                                    Log.getStackTraceString(e));
                        }
                        return null;
                    }
                });
        // 3013 is the same code that OrderResponseConsumer uses when a successful reply has no
        // order data.
        if (orderParam == null) {
            notifyFailed(3013, "服务端返回参数不正确");
            return;
        }
        Logger.verbose("CashierPay", "orderParam :" + orderParam.toString());
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        // Without a foreground activity the cashier cannot open. The coupon is released because
        // the order already exists, before notifyFailed clears payInfo.
        if (activity == null) {
            releaseCoupon(orderParam.getOrderId());
            notifyFailed(1005, "无法找到前台界面");
            return;
        }
        PayEvents.reportStepToPaySdk(getPayExtra());
        // Each of the four callbacks ends the pending payment through notifySucceed or
        // notifyFailed.
        PayManager.getInstance().startKspayOrderPrepay(activity, orderParam.getMerchantId(), orderParam.getOrderId(), new PayCallback() {
            @Override
            public void onPaySuccess(@NonNull PayResult payResult) {
                Logger.warn("CashierPay", "onPaySuccess payResult \n"
                        + "{ " + "mCode : " + payResult.mCode
                        + " \nmTradeNo : " + payResult.mTradeNo
                        + " \nmMerchantId : " + payResult.mMerchantId
                        + " \nmProvider : " + payResult.mProvider
                        + " \nmCompleteTime : " + payResult.mCompleteTime
                        + " \nmIncentiveAmount : " + payResult.mIncentiveAmount
                        + " \n }");
                // The success carries the cashier's provider, the product info and the order id
                // from orderParam. No coupon is released on this path.
                notifySucceed(new KwaiPayResultListener.DataSucceed(payResult.mProvider, payOrder.getProductInfo(), orderParam.getOrderId()));
            }

            @Override
            public void onPayFailure(@NonNull PayResult payResult) {
                Logger.warn("CashierPay", "onPayFailure payResult"
                        + " { " + "mCode : " + payResult.mCode
                        + " \nmTradeNo : " + payResult.mTradeNo
                        + " \nmMerchantId : " + payResult.mMerchantId
                        + " \nmProvider : " + payResult.mProvider
                        + " \nmCompleteTime : " + payResult.mCompleteTime
                        + " \nmCompleteTime : " + payResult.mIncentiveAmount
                        + " \n }");
                // The coupon is released before notifyFailed, because releaseCoupon reads it from
                // payInfo, which notifyFailed clears.
                releaseCoupon(orderParam.getOrderId());
                notifyFailed(3002, "支付失败");
            }

            @Override
            public void onPayCancel(@NonNull PayResult payResult) {
                Logger.verbose("CashierPay", "onPayCancel payResult"
                        + " { " + "mCode : " + payResult.mCode
                        + " \nmTradeNo : " + payResult.mTradeNo
                        + " \nmMerchantId : " + payResult.mMerchantId
                        + " \nmProvider : " + payResult.mProvider
                        + " \nmCompleteTime : " + payResult.mCompleteTime
                        + " \nmCompleteTime : " + payResult.mIncentiveAmount
                        + " \n }");
                releaseCoupon(orderParam.getOrderId());
                notifyFailed(3003, "支付取消");
                // The cancel event is sent after notifyFailed, with an empty parameter map.
                EventReporter.reportPayEvent("allin_sdk_pay_cancel_click", new HashMap<String, String>());
            }

            @Override
            public void onPayUnknown(@NonNull PayResult payResult) {
                Logger.verbose("CashierPay", "onPayCancel payResult"
                        + " { " + "mCode : " + payResult.mCode
                        + " \nmTradeNo : " + payResult.mTradeNo
                        + " \nmMerchantId : " + payResult.mMerchantId
                        + " \nmProvider : " + payResult.mProvider
                        + " \nmCompleteTime : " + payResult.mCompleteTime
                        + " \nmCompleteTime : " + payResult.mIncentiveAmount
                        + " \n }");
                // Same code as a failure but without the coupon release, so a coupon used on this
                // order stays attached to it.
                notifyFailed(3002, "支付结果未知");
            }
        });
        // The page-show event is sent as soon as the cashier is started, not from a callback, and
        // carries pay type 2.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(getPayType()));
        EventReporter.reportPayEvent("allin_pay_page_show", map);
    }
}

/*
 * Pays an order through the gateway: doPay parses the order string, fails with 1005 when parsing
 * fails or no activity is in front, and otherwise either sends the order to the cloud host or
 * opens GatewayPayActivity, whose callback is passed on to notifySucceed or notifyFailed. The
 * cloud path sends on a background thread, then either succeeds at once or waits for a
 * PayEndResponse under a 30-second timeout. pendingRequests links each waiting request id to its
 * timeout task and listener. Whichever of the timeout or PayEndTask removes the entry first is the
 * one that notifies.
 */
package com.kwai.sdk.pay;

import android.app.Activity;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.cloudgame.CloudRunMode;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.PayEvents;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.VersionUtils;
import com.kwai.sdk.gateway.model.OrderParam;
import com.kwai.sdk.gateway.model.PendingRequest;
import com.kwai.sdk.gatewaypay.ui.GatewayPayActivity;
import com.kwai.sdk.init.annotation.ModuleProvider;
import com.kwai.sdk.pay.model.PayOrder;
import com.kwai.sdk.pay.model.PayOrder.PayOrderParser;
import com.kwai.sdk.subbus.pay.IPay;

import java.util.HashMap;
import java.util.Map;

@ModuleProvider(interfaceClass = IPay.class)
public class GatewayPay extends KwaiPay {

    /**
     * Keys are request ids as decimal strings, the same form CloudPayListener compares against the
     * request id in the response.
     */
    final Map<String, PendingRequest> pendingRequests = new HashMap<>();

    @Override
    protected void doPay(final PayOrder payOrder) {

        final OrderParam orderParam = payOrder.parse(responseParser);

        if(orderParam == null) {
            notifyFailed(1005, "支付参数错误");
            return;
        }
        Logger.verbose("GatewayPay", " orderParam :" + orderParam);
        Activity currentActivity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            notifyFailed(1005, "无法找到前台界面");
            // The order is already parsed here, so its coupon is released by order number before
            // giving up.
            releaseCoupon(orderParam.getOrderNo());
            return;
        }

        // Cloud mode is checked after the activity check, so a cloud pay also needs a foreground
        // activity.
        if (CloudRunMode.isOn()) {
            sendCloudPay(payOrder);
            return;
        }
        // Only the local activity path reports this pay step.
        PayEvents.reportStepToPaySdk(getPayExtra());
        GatewayPayActivity.start(currentActivity, payOrder, orderParam, new KwaiPayResultListener() {
            @Override
            public void onPayFailed(DataFailed dataFailed) {
                notifyFailed(dataFailed.errcode, dataFailed.msg);
            }

            @Override
            public void onPaySucceed(DataSucceed dataSucceed) {
                notifySucceed(dataSucceed);
            }
        });

    }

    private void sendCloudPay(final PayOrder payOrder) {
        AppUtils.runInBackground(new Runnable() {
            @Override
            public void run() {

                final OrderParam orderParam = payOrder.parse(responseParser);
                // The pair's first element becomes the request id used to match the cloud reply,
                // and the second is the payload sent.
                final Pair<Long, String> pair = payOrder.parse(responseParser).toCloudSendString();

                Logger.verbose("GatewayPay", "info.payOrder.toCloudSendString() :" + orderParam.toCloudSendString());

                // A failed send ends the pay with 3002, and nothing is registered to wait for a
                // reply.
                if (!CloudRunMode.sendData("KWAI.CGAME.PAY", pair.second)) {
                    notifyFailed(3002, "pay fail");
                    return;
                }
                routePay(pair.first, payOrder);
            }
        });
    }

    private void routePay(final long requestId, final PayOrder payOrder) {


        // cloud apps older than 9.8.30 send no pay end: the pay counts as done at once
        if ((VersionUtils.compareVersion(CloudRunMode.getAppVersion(), "9.8.30") < 0)) {
            deliverResult(payOrder);
        } else {
            awaitCloudResult(requestId, payOrder);
        }

    }

    private void awaitCloudResult(final long requestId, final PayOrder payOrder) {

        final OrderParam orderParam = payOrder.parse(responseParser);

        // reports success if no result arrives from the cloud within 30 seconds
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Removing the entry means a late cloud reply finds nothing in PayEndTask and
                // cannot notify a second time.
                PendingRequest pending = pendingRequests.remove(String.valueOf(requestId));
                if (pending != null) {
                    CloudRunMode.removeKwaiCloudReceivedDataListener(pending.getListener());
                }
                notifySucceed(new KwaiPayResultListener.DataSucceed("", payOrder.getOrderId(), orderParam.getOrderNo()));
            }
        };
        // The timeout is scheduled before the request is stored and the listener added; a matching
        // PayEndTask cancels it through the main handler.
        AppUtils.runOnMainThreadDelayed(runnable, 30 * 1000);
        // Loading stays visible until hideLoading runs in either the timeout or PayEndTask.
        showLoading();
        CloudPayListener listener = new CloudPayListener(this, orderParam, requestId, payOrder);
        PendingRequest pendingRequest = new PendingRequest(runnable, listener);
        pendingRequests.put(String.valueOf(requestId), pendingRequest);
        CloudRunMode.addKwaiCloudReceivedDataListener(listener);

    }

    private void deliverResult(PayOrder payOrder) {
        OrderParam orderParam = payOrder.parse(responseParser);
        notifySucceed(new KwaiPayResultListener.DataSucceed("", payOrder.getOrderId(), orderParam.getOrderNo()));
    }

    @Override
    int getPayType() {
        return 1;
    }


    @Override
    String getPayExtra() {
        JsonObject extra = new JsonObject();
        extra.addProperty("payVersion", 0);
        extra.addProperty("providerCode", 0);

        return extra.toString();
    }

    /**
     * Turns a pay order string into an OrderParam; a Gson failure is logged and returns null,
     * which doPay reports as 1005.
     */
    private final PayOrderParser<OrderParam> responseParser = new PayOrderParser<OrderParam>() {

        @Override
        public OrderParam parse(String payOrderString) {
            // unwrap a JSON string that was delivered quoted and escaped
            if (payOrderString.startsWith("\"") && payOrderString.endsWith("\"") && payOrderString.length() > 2) {
                // Escaped quotes are restored before doubled backslashes; for example the text
                // "{\"orderNo\":\"A1\"}", outer quotes included, becomes {"orderNo":"A1"}, while
                // the length check leaves a bare pair of quotes untouched.
                payOrderString = payOrderString.substring(1, payOrderString.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
            }
            try {
                return new Gson().fromJson(payOrderString, OrderParam.class);
            } catch (Exception e) {
                Logger.warn("GatewayPay", Log.getStackTraceString(e));
                return null;
            }
        }
    };


}

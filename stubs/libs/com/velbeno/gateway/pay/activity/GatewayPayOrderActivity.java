// Stand-in for the closed pay library's order cashier screen GatewayPayOrderActivity (cashier desk, order
// trade info, WeChat and Alipay buttons). Only the members its lambda adapters call.
package com.velbeno.gateway.pay.activity;

import android.view.View;

import com.velbeno.gateway.pay.response.GatewayOrderCashierResponse;
import com.velbeno.gateway.pay.response.GatewayPayPrepayResponse;

import java.util.Map;

public class GatewayPayOrderActivity extends PayScreen {

    public static void _lambda$initListener$0(GatewayPayOrderActivity activity, View view) {
        activity.startStep(view);
    }

    public static void _lambda$loadCashierDesk$4(GatewayPayOrderActivity activity, GatewayOrderCashierResponse response) {
        activity.show(response);
    }

    public static void _lambda$loadCashierDesk$5(GatewayPayOrderActivity activity, Throwable error) {
        activity.fail(error);
    }

    public static void _lambda$loadOrderTradeInfo$6(GatewayPayOrderActivity activity, boolean flag) {
        activity.loaded();
    }

    public static void _lambda$loadOrderTradeInfo$7(GatewayPayOrderActivity activity, GatewayPayPrepayResponse response) {
        activity.show(response);
    }

    public static void _lambda$loadOrderTradeInfo$8(GatewayPayOrderActivity activity, Throwable error) {
        activity.fail(error);
    }

    public static void _lambda$addWechatPay$9(GatewayPayOrderActivity activity, Map map, View view) {
        activity.startStep("WECHAT", map);
    }

    public static void _lambda$addAliPay$10(GatewayPayOrderActivity activity, Map map, View view) {
        activity.startStep("ALIPAY", map);
    }
}

// Stand-in for the closed pay library's own cashier screen GatewayPayActivity (deposit prepay, pay config,
// prepay info, its channel buttons); not the SDK's com.kwai.sdk.gatewaypay.ui.GatewayPayActivity. Only the
// members its lambda adapters call.
package com.velbeno.gateway.pay.activity;

import android.view.View;

import com.velbeno.gateway.pay.response.DepositPrepayResponse;
import com.velbeno.gateway.pay.response.GatewayPayConfigResponse;
import com.velbeno.gateway.pay.response.GatewayPayPrepayResponse;

public class GatewayPayActivity extends PayScreen {

    public static void _lambda$initView$0(GatewayPayActivity activity, View view) {
        activity.startStep(view);
    }

    public static void _lambda$initView$1(GatewayPayActivity activity, View view) {
        activity.startStep(view);
    }

    public static void _lambda$initView$2(GatewayPayActivity activity, View view) {
        activity.startStep(view);
    }

    public static void _lambda$loadDepositPrepay$3(GatewayPayActivity activity) {
        activity.loaded();
    }

    public static void _lambda$loadDepositPrepay$4(GatewayPayActivity activity, DepositPrepayResponse response) {
        activity.show(response);
    }

    public static void _lambda$loadDepositPrepay$5(GatewayPayActivity activity, Throwable error) {
        activity.fail(error);
    }

    public static void _lambda$loadPayConfig$6(GatewayPayActivity activity) {
        activity.loaded();
    }

    public static void _lambda$loadPayConfig$7(GatewayPayActivity activity, GatewayPayConfigResponse response) {
        activity.show(response);
    }

    public static void _lambda$loadPayConfig$8(GatewayPayActivity activity, Throwable error) {
        activity.fail(error);
    }

    public static void _lambda$loadPrepayInfo$9(GatewayPayActivity activity) {
        activity.loaded();
    }

    /** The prepay answer for the step the text names. */
    public static void _lambda$loadPrepayInfo$10(GatewayPayActivity activity, String text, GatewayPayPrepayResponse response) {
        activity.show(response);
    }

    public static void _lambda$loadPrepayInfo$11(GatewayPayActivity activity, Throwable error) {
        activity.fail(error);
    }

    /** The vendor's coin channel. */
    public static void _lambda$addKwaiPay$17(GatewayPayActivity activity, View view) {
        activity.startStep("KSCOIN", null);
    }
}

// Stand-in for the closed pay library's WeChat sign-in-and-bind screen WechatSSOActivity. Only the members
// its lambda adapters call.
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.response.BindResult;
import com.velbeno.gateway.pay.response.PayAuthParamResponse;

public class WechatSSOActivity extends PayScreen {

    /** The wait after coming back from WeChat ran out with no answer: the flow ends as failed. */
    public static void _lambda$onResume$0(WechatSSOActivity activity, Long tick) {
        activity.onPayFinish(RESULT_CANCELED);
    }

    public static void _lambda$authParams$1(WechatSSOActivity activity, PayAuthParamResponse response) {
        activity.show(response);
    }

    public static void _lambda$authParams$2(WechatSSOActivity activity, Throwable error) {
        activity.fail(error);
    }

    public static void _lambda$bindWechat$3(WechatSSOActivity activity, BindResult result) {
        activity.show(result);
    }

    public static void _lambda$bindWechat$4(WechatSSOActivity activity, Throwable error) {
        activity.fail(error);
    }
}

// Stand-in for the closed pay library's WeChat authorisation screen WechatAuthActivity. Only the member its
// lambda adapter calls.
package com.velbeno.gateway.pay.activity;

public class WechatAuthActivity extends PayScreen {

    /** The wait after coming back from WeChat ran out with no answer: the flow ends as failed. */
    public static void _lambda$onResume$0(WechatAuthActivity activity, Long tick) {
        activity.onPayFinish(RESULT_CANCELED);
    }
}

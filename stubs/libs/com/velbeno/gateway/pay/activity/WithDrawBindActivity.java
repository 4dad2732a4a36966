// Stand-in for the closed pay library's withdrawal-account bind screen WithDrawBindActivity. Only the
// members its lambda adapters call.
package com.velbeno.gateway.pay.activity;

import com.velbeno.gateway.pay.response.BindResult;

public class WithDrawBindActivity extends PayScreen {

    public static void _lambda$bindStart$0(WithDrawBindActivity activity, BindResult result) {
        activity.show(result);
    }

    public static void _lambda$bindStart$1(WithDrawBindActivity activity, Throwable error) {
        activity.fail(error);
    }
}

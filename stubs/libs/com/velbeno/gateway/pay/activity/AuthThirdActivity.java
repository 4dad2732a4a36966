// Stand-in for the closed pay library's third-party authorisation screen AuthThirdActivity. Only the member
// its lambda adapter calls.
package com.velbeno.gateway.pay.activity;

public class AuthThirdActivity extends PayScreen {

    public static void _lambda$authStart$1(AuthThirdActivity activity, Throwable error) {
        activity.fail(error);
    }
}

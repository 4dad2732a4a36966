package com.kwai.sdk.subbus.antiaddiction;

import com.kwai.sdk.combus.HeartbeatManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.LoginGameToken;
import com.kwai.sdk.subbus.account.login.bind.AddictionInterceptor;
import com.kwai.sdk.subbus.account.login.bind.InterceptorCallback;

/**
 * In-game anti-addiction: the heartbeat's addiction info goes on the signed-in token and through
 * the login's AddictionInterceptor, so the player sees the same blocking dialog or toast as at
 * login. Closing the dialog while still limited signs the player out, as it fails a login.
 */
public class AddictionProcessor implements HeartbeatManager.ActionProcessor {
    private static final String TAG = "AddictionProcessor";

    /** One interceptor, so a dialog still open is not shown twice. */
    private final AddictionInterceptor interceptor = new AddictionInterceptor();

    @Override
    public void process(Object data, boolean isBackground) {
        LoginGameToken token = AccountManager2.getInstance().getLoginGameToken();
        // Nothing is shown to a game in the background; its next foreground beat brings the info again.
        if (isBackground || token == null || !(data instanceof AddictionInfo)) {
            return;
        }
        token.setAddictionInfo((AddictionInfo) data);
        interceptor.intercept(token, new InterceptorCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String msg) {
                Logger.verbose(TAG, "still limited after the dialog, signing out: " + code);
                AccountManager2.logout();
            }
        });
    }

    @Override
    public void onEmpty() {
    }
}

/*
 * Turns the certification screen's JSON response into the login outcome. On success it runs
 * checkUserStatus, which later continues the chain, and clears the token's response user. On
 * failure it fails the chain with -100300101.
 */
package com.kwai.sdk.subbus.account.login.bind;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;

class CertificationRouterResultTask implements Runnable {

    final CertificationRouterCallback routerCallback;
    final String response;

    CertificationRouterResultTask(CertificationRouterCallback routerCallback, String response) {
        this.routerCallback = routerCallback;
        this.response = response;
    }

    @Override
    public void run() {
        KwaiRouterResult result = KwaiRouterResult.fromGson(response);
        Logger.verbose(TAG," result:" + result);
        if (result.isSuccess()) {
            routerCallback.interceptor.checkUserStatus(routerCallback.loginGameToken,
                    routerCallback.callback);
            // The response user is cleared only on success, after checkUserStatus has been called.
            routerCallback.loginGameToken.setResponseUser(null);
        } else {
            routerCallback.callback.onFail(-100300101, "");
        }
    }

    private static final String TAG = "LoginCertificationInter";
}

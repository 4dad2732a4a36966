/*
 * Receives the certification screen's raw response string and hands it to
 * CertificationRouterResultTask on the main thread. It then removes the verify-path cookies that
 * showCertificationView added.
 */
package com.kwai.sdk.subbus.account.login.bind;

import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.login.LoginGameToken;

class CertificationRouterCallback implements KwaiRouter.RouterResponse {

    final LoginGameToken loginGameToken;
    final InterceptorCallback callback;
    final CertificationInterceptor interceptor;

    CertificationRouterCallback(CertificationInterceptor interceptor, LoginGameToken loginGameToken, InterceptorCallback callback) {
        this.interceptor = interceptor;
        this.loginGameToken = loginGameToken;
        this.callback = callback;
    }

    @Override
    public void handleResponse(final String response) {
        AppUtils.runOnMainThread(new CertificationRouterResultTask(this, response));
        // Cookies are cleared right after posting, without waiting for the result task. The
        // follow-up user-status call sets its own cookies on a different path.
        KwaiHttp.ins().removeCookie("/game/certificate/verify", "game_token");
        KwaiHttp.ins().removeCookie("/game/certificate/verify", "game_id");
    }
}

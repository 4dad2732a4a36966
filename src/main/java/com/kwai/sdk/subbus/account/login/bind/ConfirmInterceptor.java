/*
 * Final chain step: it logs the token and always reports success.
 */
package com.kwai.sdk.subbus.account.login.bind;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.subbus.account.login.LoginGameToken;

/**
 * 链的最后一环：前面的检查都已通过，记录后放行
 */
public class ConfirmInterceptor implements LoginInterceptor {

    @Override
    public void intercept(LoginGameToken loginGameToken, InterceptorCallback interceptorCallback) {
        // The logged text comes from LoginGameToken.toString, which leaves out the token values.
        Logger.verbose("ConfirmInterceptor", "login confirmed " + loginGameToken);
        interceptorCallback.onSuccess();
    }
}

/*
 * One login step. Implementations report through the callback, possibly later, after a dialog or
 * request finishes.
 */
package com.kwai.sdk.subbus.account.login.bind;

import com.kwai.sdk.subbus.account.login.LoginGameToken;

public interface LoginInterceptor {
    void intercept(LoginGameToken loginGameToken, InterceptorCallback interceptorCallback);
}

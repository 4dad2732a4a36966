/*
 * onSuccess lets a chain advance; onFail stops it with a code and message.
 */
package com.kwai.sdk.subbus.account.login.bind;

public interface InterceptorCallback {
    void onSuccess();

    void onFail(int code, String msg);
}

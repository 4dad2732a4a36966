/*
 * Callback for an account bind, reporting success or a failure code and message.
 */
package com.kwai.opensdk.platform;

public interface IBindResponse {
    void onSuccess();
    void onFailed(int code,String msg);
}

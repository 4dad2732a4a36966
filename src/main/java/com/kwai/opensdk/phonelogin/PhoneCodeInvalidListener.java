/*
 * Callback with bare success and failure outcomes, no details.
 */
package com.kwai.opensdk.phonelogin;

public interface PhoneCodeInvalidListener {
    void onSuccess();

    void onFailure();
}

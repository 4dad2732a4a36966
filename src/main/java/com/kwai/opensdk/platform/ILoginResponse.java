/*
 * Receives the outcome of a third-party login: a channel with result data, an error, or a cancel.
 */
package com.kwai.opensdk.platform;

import android.os.Bundle;

public interface ILoginResponse {

    void onSuccess(String channel,Bundle data);

    void onFailed(int errCode,String errMsg);

    void onCancel(String channel);
}

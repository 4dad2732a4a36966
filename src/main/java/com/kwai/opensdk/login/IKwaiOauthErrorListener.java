/*
 * Callback told when an OAuth code is rejected, given a way to retry.
 */
package com.kwai.opensdk.login;

public interface IKwaiOauthErrorListener {
    void onOauthCodeError(IKwaiOauthRefreshListener listener);
}

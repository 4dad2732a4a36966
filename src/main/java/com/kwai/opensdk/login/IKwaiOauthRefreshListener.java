/*
 * Callback that supplies a replacement OAuth code and restarts the login.
 */
package com.kwai.opensdk.login;

public interface IKwaiOauthRefreshListener {
    void oauthCodeReLogin(String newOauthCode);
}

package com.kwai.common.login;

import android.os.Bundle;

/**
 * The vendor app's answer to an authorization (login or live) request: besides the command and
 * error (Response), the authorization code, the state sent with the request, and the open service
 * token and secret.
 */
public class LoginResponse extends Response {

    public static final String KEY_CODE = "kwai_response_code";
    public static final String KEY_STATE = "kwai_response_state";
    public static final String KEY_OPEN_S_TOKEN = "kwai_response_open_service_token";
    public static final String KEY_OPEN_SECRET = "kwai_response_open_secret";

    private String code;
    private String state;
    private String openSToken;
    private String openSecret;

    public LoginResponse(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        code = bundle.getString(KEY_CODE);
        state = bundle.getString(KEY_STATE);
        openSToken = bundle.getString(KEY_OPEN_S_TOKEN);
        openSecret = bundle.getString(KEY_OPEN_SECRET);
    }

    public boolean isSuccess() {
        return getErrorCode() == 1;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getOpenSToken() {
        return openSToken;
    }

    public String getOpenSecret() {
        return openSecret;
    }
}

package com.kwai.opensdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.opensdk.allin.internal.CoreRequest;

/**
 * The authorization request handed to the vendor app: the common request extras plus scope,
 * state and auth type, under the command given (a login when none is).
 */
public class LoginRequest extends CoreRequest {
    private final String scope;
    private final String state;
    private final String authType;
    private final String command;

    public LoginRequest(String scope, String state, String authType, String command) {
        this.scope = scope;
        this.state = state;
        this.authType = authType;
        this.command = command;
    }

    @Override
    public String getCommand() {
        return TextUtils.isEmpty(command) ? "kwai.login" : command;
    }

    @Override
    public boolean needValidateApp() {
        return true;
    }

    @Override
    public void onValidateAppError() {
    }

    /**
     * Only carried in a bundle: GameKwaiLoginRequest launches the vendor app itself.
     */
    @Override
    public boolean execute(Activity activity) {
        return false;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("kwai_request_scope", scope);
        bundle.putString("kwai_request_state", state);
        bundle.putString("kwai_request_auth_type", authType);
    }
}

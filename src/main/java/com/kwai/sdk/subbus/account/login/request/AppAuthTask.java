/*
 * Builds the extras bundle for the Kwai app OAuth launch and starts it through the inherited
 * launchOauth; the subclass shown changes only the command string.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.os.Bundle;

import com.kwai.sdk.combus.SdkContext;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.ui.callback.AppOauthListener;

/**
 * 拉起快手 App 授权登录（或绑定），授权码经 OAuthCallbackListener 回到 listener
 */
public class AppAuthTask extends OauthRequest {

    public AppAuthTask(AppOauthListener listener, String scene) {
        super(listener, scene);
    }

    /**
     * LiveAuthTask overrides this to switch the command.
     */
    protected String getCommand() {
        return "kwai.login";
    }

    @Override
    protected Bundle buildExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("kwai_command", getCommand());
        bundle.putString("kwai_request_app_id", SdkContext.getAppId());
        bundle.putString("kwai_request_calling_package", SdkContext.getContext().getPackageName());
        // The scope is read at launch time, so a later scope change applies to the next request.
        bundle.putString("kwai_request_scope", KwaiLoginManager.getInstance().getScope());
        // The state value is the launch time in milliseconds, so it changes from one launch to the
        // next.
        bundle.putString("kwai_request_state", String.valueOf(System.currentTimeMillis()));
        return bundle;
    }

    public void execute() {
        launchOauth();
    }
}

/*
 * Receives the intent forwarded by the OAuth relay activity and resolves it against the static
 * OauthRequest.currentRequest. It then always finishes the activity.
 */
package com.kwai.sdk.subbus.account.login.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.component.activity.HandleOAuthCallbackActivity;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.subbus.account.login.request.OauthRequest;

/**
 * 快手 App 授权后的回跳：把授权码或错误码交给当前的授权请求，然后关闭中转页
 */
public class OAuthCallbackListener implements HandleOAuthCallbackActivity.OAuthCallback {
    private static final String TAG = "OAuthCallbackListener";

    @Override
    public void handlerIntent(Activity activity, Intent intent) {
        OauthRequest request = OauthRequest.currentRequest;
        Bundle extras = intent == null ? null : intent.getExtras();
        Logger.verbose(TAG, "handlerIntent request=" + request + " extras=" + extras);
        if (request != null) {
            // Having no extras at all counts as failure with -10002, the same default used when
            // the error code key is missing.
            if (extras == null) {
                request.failWithCode(-10002);
            } else {
                int errorCode = extras.getInt("kwai_response_error_code", -10002);
                // Only code 1 means success; the "code" extra is then passed on, and it is null if
                // the key is absent.
                if (errorCode == 1) {
                    request.succeed(extras.getString("code"));
                } else {
                    Logger.warn(TAG, "oauth fail " + errorCode + " "
                            + extras.getString("kwai_response_error_msg"));
                    request.failWithCode(errorCode);
                }
            }
        }
        // Runs even when no request is pending, so the relay page does not stay open.
        activity.finish();
    }
}

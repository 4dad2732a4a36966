package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.Context;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

/**
 * Sends requests to the Kwai app and passes its answers to the registered listeners.
 */
public interface IKwaiOpenAPI {
    String getOpenAPISessionId();

    void setShowDefaultLoading(boolean show);

    void addKwaiAPIEventListerer(IKwaiAPIEventListener listener);

    void removeKwaiAPIEventListerer();

    /** Starts the Kwai app with the request; false when the request is invalid or no app can take it. */
    boolean sendReq(BaseReq req, Activity activity);

    void updateKwaiAppId(String appId);

    void setOpenSdkConfig(OpenSdkConfig config);

    /** Whether the app that would take the request can read shared files by content Uri. */
    boolean isAppSupportUri(Context context, BaseReq req);
}

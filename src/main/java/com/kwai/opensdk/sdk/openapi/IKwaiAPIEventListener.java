package com.kwai.opensdk.sdk.openapi;

import com.kwai.opensdk.sdk.model.base.BaseResp;

/**
 * Told the Kwai app's answer to a request sent through IKwaiOpenAPI.
 */
public interface IKwaiAPIEventListener {
    void onRespResult(BaseResp resp);
}

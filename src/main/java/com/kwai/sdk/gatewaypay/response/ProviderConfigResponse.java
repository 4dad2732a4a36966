package com.kwai.sdk.gatewaypay.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The gateway's channels for the user's pay config: channel code ("WECHAT", "ALIPAY") to its pay
 * url type ("H5" for the web flow, else in-app).
 */
public class ProviderConfigResponse {
    @SerializedName("providerConfig")
    public Map<String, String> providerConfig;
}

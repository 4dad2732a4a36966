package com.kwai.sdk.gatewaypay.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The gateway's channels for an app: channel code ("WECHAT", "ALIPAY") to its pay url type ("H5"
 * for the web flow, else in-app); msg says why when there is none.
 */
public class PayConfig {
    @SerializedName("providerConfig")
    public Map<String, String> providerConfig;
    @SerializedName("msg")
    public String msg;
}

package com.kwai.sdk.gateway;

/**
 * Pays in a channel's own app or SDK with the prepay's provider config.
 */
public interface PayHandler {
    boolean isAvailable();

    void startPay(String providerConfig, PayFinishCallback callback);
}

package com.kwai.sdk.paygateway;

/**
 * Pays in a channel's own app or SDK with the prepay's provider config.
 */
public interface PayHandler {
    boolean isAvailable();

    void pay(String providerConfig, PayFinishCallback callback);
}

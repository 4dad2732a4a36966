package com.kwai.sdk.subbus.pay;

/**
 * The pay call of BasePayManager: a PayModule.
 */
public interface PayApi extends PayModule {
}

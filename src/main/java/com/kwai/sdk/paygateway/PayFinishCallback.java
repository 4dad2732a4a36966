package com.kwai.sdk.paygateway;

/**
 * The end of a native pay: 1 and 5 paid, 3 cancelled, any other code failed.
 */
public interface PayFinishCallback {
    void onPayFinish(int resultCode);
}

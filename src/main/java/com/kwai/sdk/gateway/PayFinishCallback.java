package com.kwai.sdk.gateway;

/**
 * A native pay's end: 1 and 5 paid, 3 cancelled, anything else failed.
 */
public interface PayFinishCallback {
    void onPayFinish(int status);
}

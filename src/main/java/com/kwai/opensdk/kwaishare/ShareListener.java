/*
 * Supplies the share cover path and receives share results.
 */
package com.kwai.opensdk.kwaishare;

public interface ShareListener {
    String getLastFrameVideo();

    void onResult(String sessionId, int errorCode, String errorMsg);
}

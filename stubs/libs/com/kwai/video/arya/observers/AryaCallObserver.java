// Stand-in for the closed Arya live engine (com.kwai.video.arya): the call/stream notifications.
package com.kwai.video.arya.observers;

/**
 * Notify types the stand-in sends: 22 the push could not start, 27 the stream ended after
 * stopLiveStream.
 */
public abstract class AryaCallObserver {
    public abstract void onNotify(String callId, int notifyType);

    public void onMediaServerInfo(String serverIp, String usedIp, int usedPort, boolean ksyunServer) {
    }
}

package com.kwai.sdk.combus.cloudgame;

/**
 * Receives the commands a cloud-game host app sends to the game.
 */
public interface CloudReceivedDataListener {
    void onCloudReceivedData(String cmd, String data);

    boolean isAcceptedCmd(String cmd);
}

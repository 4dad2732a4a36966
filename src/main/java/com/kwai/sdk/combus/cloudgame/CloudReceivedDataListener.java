package com.kwai.sdk.combus.cloudgame;

/**
 * Receives the commands a cloud-game host app sends to the game.
 */
public interface CloudReceivedDataListener {
    void onCloudReceivedData(String cmd, String data);

    /** Whether this listener takes the host's answers to the command cmd the game sent. */
    boolean isAcceptedCmd(String cmd);
}

package com.kwai.sdk.subbus.gamelive;

/**
 * The game's callback for a live started through IGameLive.
 */
public interface IGameLiveCallback {
    void onSuccess();

    void onFail(String errCode, String errMsg);

    void onLiveEnd(String reason);
}

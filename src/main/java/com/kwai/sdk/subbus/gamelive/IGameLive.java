package com.kwai.sdk.subbus.gamelive;

import android.app.Activity;

import com.kwai.sdk.combus.filelog.Logger;

/**
 * The game-live module (KwaiGameLive).
 */
public interface IGameLive {

    /**
     * Answers when the game-live module is not in the app: a start fails at once.
     */
    IGameLive EMPTY = new IGameLive() {
        @Override
        public void startLive(Activity activity, boolean isLandscape, IGameLiveCallback callback) {
            Logger.verbose("IGameLive", "startLive emptyimpl");
            if (callback != null) {
                callback.onFail("-1", "game live module not found");
            }
        }

        @Override
        public void stopLive() {
            Logger.verbose("IGameLive", "stopLive emptyimpl");
        }

        @Override
        public void startLiveFail(String errCode, String msg) {
            Logger.verbose("IGameLive", "startLiveFail emptyimpl");
        }

        @Override
        public void onAuthSuccess(String authCode) {
            Logger.verbose("IGameLive", "onAuthSuccess emptyimpl");
        }

        @Override
        public boolean isLiving() {
            return false;
        }
    };

    void startLive(Activity activity, boolean isLandscape, IGameLiveCallback callback);

    void stopLive();

    /**
     * The live authorization failed before the live started (e.g. not logged in).
     */
    void startLiveFail(String errCode, String msg);

    /**
     * The live authorization code came back from the vendor app.
     */
    void onAuthSuccess(String authCode);

    boolean isLiving();
}

package com.kwai.sdk.subbus.share;

/**
 * The game's callback for a share through IShare.
 */
public interface IShareCallback {
    void onSuccess();

    void onPublishSuccess();

    void onFail(String msg);
}

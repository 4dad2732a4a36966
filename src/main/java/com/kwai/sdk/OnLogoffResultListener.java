package com.kwai.sdk;

/**
 * The game's logoff callback.
 */
public interface OnLogoffResultListener {
    void onSuccess();

    void onFail(int errorCode);
}

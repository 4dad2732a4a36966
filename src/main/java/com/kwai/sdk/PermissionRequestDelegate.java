package com.kwai.sdk;

/**
 * Set by a game that asks for runtime permissions itself: the SDK hands it the names instead of
 * opening its own request screen; the game forwards the result to KwaiSdk.onRequestPermissionsResult.
 */
public interface PermissionRequestDelegate {
    void requestPermission(int requestCode, String[] permissions);
}

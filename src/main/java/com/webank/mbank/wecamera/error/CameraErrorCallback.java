/*
 * Receives each CameraException routed through CameraErrors.throwError.
 */
package com.webank.mbank.wecamera.error;

public interface CameraErrorCallback {
    void onException(CameraException exception);
}

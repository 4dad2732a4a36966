package com.webank.mbank.wecamera.view;

import com.webank.mbank.wecamera.hardware.CameraDevice;

/**
 * A view that shows the preview of an opened camera. attachCamera hands the view's surface to the
 * device and runs onReady once the surface exists.
 */
public interface CameraView {
    void attachCamera(CameraDevice device, Runnable onReady);

    void detachCamera();
}

package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.hardware.CameraV;

/**
 * Calculate the camera's display orientation, which preview on.
 *
 */
public interface DisplayOrientationOperator {

    /**
     * @param cameraV the camera
     * @param displayOrientationFromDevice the display orientation given by the device
     * @return display orientation.
     */
    int getOrientation(CameraV cameraV, int displayOrientationFromDevice);
}

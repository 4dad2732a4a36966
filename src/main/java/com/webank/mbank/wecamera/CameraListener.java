/*
 * Declares six void callbacks. Through their arguments an implementer receives the camera device,
 * CameraV, CameraConfig, PreviewParameter or CameraView objects.
 */
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.preview.PreviewParameter;
import com.webank.mbank.wecamera.view.CameraView;

public interface CameraListener {

    void cameraOpened(CameraDevice device, CameraV cameraV, CameraConfig cameraConfig);

    void cameraConfigChanged(PreviewParameter displayParameter, CameraV cameraV, CameraConfig cameraConfig);

    /**
     * This is the only callback that gets the CameraView, along with the config and preview
     * parameter.
     */
    void previewBeforeStart(CameraView cameraView, CameraConfig cameraConfig, PreviewParameter displayParameter,
                            CameraV cameraV);

    void previewAfterStart(CameraDevice device);

    void previewBeforeStop(CameraDevice device);

    void cameraClosed();
}

/*
 * Implements all six CameraListener callbacks with empty bodies, so a subclass overrides only the
 * events it needs and the rest do nothing.
 */
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.preview.PreviewParameter;
import com.webank.mbank.wecamera.view.CameraView;

/**
 * Take an empty implementation.
 */
public abstract class CameraAdapter implements CameraListener {

    /**
     * An override here need not call super, because every body in this class is empty.
     */
    @Override
    public void cameraOpened(CameraDevice device, CameraV cameraV, CameraConfig cameraConfig) {

    }

    @Override
    public void cameraConfigChanged(PreviewParameter displayParameter, CameraV cameraV, CameraConfig cameraConfig) {

    }

    @Override
    public void previewBeforeStart(CameraView cameraView, CameraConfig cameraConfig,
                                   PreviewParameter displayParameter, CameraV cameraV) {

    }

    @Override
    public void previewAfterStart(CameraDevice device) {

    }

    @Override
    public void previewBeforeStop(CameraDevice device) {

    }

    @Override
    public void cameraClosed() {

    }
}

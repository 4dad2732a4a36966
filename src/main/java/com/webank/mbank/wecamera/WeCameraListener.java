/*
 * Fans out each camera lifecycle event to the listeners registered with it, so several listeners
 * can sit where one CameraListener is expected. Open, config-change and preview-start events reach
 * listeners in registration order, while preview-stop and close events go in reverse, so the last
 * listener added is the first to hear about teardown.
 */
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.preview.PreviewParameter;
import com.webank.mbank.wecamera.view.CameraView;

import java.util.ArrayList;
import java.util.List;

public class WeCameraListener implements CameraListener {
    private List<CameraListener> mCameraListeners = new ArrayList<>();

    public WeCameraListener register(CameraListener listener) {
        // Nulls and listeners equal to one already registered are ignored, so no listener appears
        // twice in the list.
        if (listener != null && !mCameraListeners.contains(listener)) {
            mCameraListeners.add(listener);
        }

        return this;
    }

    public WeCameraListener unregister(CameraListener listener) {
        if (listener != null && mCameraListeners.contains(listener)) {
            // remove(Object) drops the first equal entry, and register never stores more than one.
            mCameraListeners.remove(listener);
        }

        return this;
    }

    @Override
    public void cameraOpened(CameraDevice camera, CameraV cameraV, CameraConfig cameraConfig) {
        // Loops by index rather than with an iterator, so a listener that registers or unregisters
        // during dispatch raises no ConcurrentModificationException.
        for (int i = 0; i < mCameraListeners.size(); i++) {
            mCameraListeners.get(i).cameraOpened(camera, cameraV, cameraConfig);
        }
    }

    @Override
    public void cameraConfigChanged(PreviewParameter previewParameter, CameraV cameraV, CameraConfig cameraConfig) {
        for (int i = 0; i < mCameraListeners.size(); i++) {
            mCameraListeners.get(i).cameraConfigChanged(previewParameter, cameraV, cameraConfig);
        }
    }

    @Override
    public void previewBeforeStart(CameraView cameraView, CameraConfig cameraConfig, PreviewParameter previewParameter, CameraV cameraV) {
        for (int i = 0; i < mCameraListeners.size(); i++) {
            mCameraListeners.get(i).previewBeforeStart(cameraView, cameraConfig, previewParameter, cameraV);
        }
    }

    @Override
    public void previewAfterStart(CameraDevice camera) {
        for (int i = 0; i < mCameraListeners.size(); i++) {
            mCameraListeners.get(i).previewAfterStart(camera);
        }
    }

    @Override
    public void previewBeforeStop(CameraDevice camera) {
        // Reverse order: with A registered before B, B hears that the preview is stopping before A
        // does, the mirror of previewAfterStart, which reached A first.
        for (int i = mCameraListeners.size() - 1; i >= 0; i--) {
            mCameraListeners.get(i).previewBeforeStop(camera);
        }
    }

    @Override
    public void cameraClosed() {
        for (int i = mCameraListeners.size() - 1; i >= 0; i--) {
            mCameraListeners.get(i).cameraClosed();
        }
    }
}

package com.webank.mbank.wecamera.hardware;

/**
 * Starts and stops the camera preview.
 */
public interface PreviewOperator {

    /**
     * start camera preview
     */
    void startPreview();

    /**
     * stop camera preview
     */
    void stopPreview();
}

package com.webank.mbank.wecamera.preview;

/**
 * Hands the preview frames of a started camera to its callbacks.
 */
public interface PreviewProcessor {
    void addPreviewFrameCallback(WePreviewCallback callback);

    void removePreviewFrameCallback(WePreviewCallback callback);

    void start();

    void stop();
}

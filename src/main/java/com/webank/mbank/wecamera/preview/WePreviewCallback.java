package com.webank.mbank.wecamera.preview;

/**
 * Receives each preview frame.
 */
public interface WePreviewCallback {
    void arrive(Frame frame);
}

/*
 * Bundles one preview frame's bytes with the size and camera orientation needed to read them;
 * CameraV1Device builds one for each Camera1 frame callback.
 */
package com.webank.mbank.wecamera.preview;

import com.webank.mbank.wecamera.config.feature.Size;

/**
 * One preview frame: NV21 data, its size and the camera orientation.
 */
public class Frame {
    private final Size previewSize;
    private final byte[] data;
    private final int orientation;

    public Frame(Size previewSize, byte[] data, int orientation) {
        this.previewSize = previewSize;
        // Stores the caller's array itself, without copying.
        this.data = data;
        this.orientation = orientation;
    }

    public byte[] data() {
        return data;
    }

    public Size previewSize() {
        return previewSize;
    }

    public int orientation() {
        return orientation;
    }
}

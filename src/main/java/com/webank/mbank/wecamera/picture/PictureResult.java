package com.webank.mbank.wecamera.picture;

/**
 * A taken picture: the JPEG bytes and the camera orientation they were taken at.
 */
public class PictureResult {
    private byte[] data;
    private int orientation;

    public PictureResult(byte[] data, int orientation) {
        this.data = data;
        this.orientation = orientation;
    }

    public byte[] data() {
        return data;
    }

    public int orientation() {
        return orientation;
    }
}

/*
 * Carries what a view needs to size and rotate the preview. CameraV1Device.getDisplayFeature fills
 * all four values in one chained expression, since each setter returns this. Unset ints stay 0 and
 * unset objects null.
 */
package com.webank.mbank.wecamera.preview;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Size;

/**
 * Display-related values of an opened camera.
 */
public class PreviewParameter {
    private Size previewSize;
    /**
     * Sensor orientation from the camera info, in degrees.
     */
    private int cameraOrientation;
    /**
     * The rotation last given to Camera.setDisplayOrientation; 0 if it was never set.
     */
    private int displayOrientation;
    /**
     * Carries the front flag set at open.
     */
    private CameraFacing cameraFacing;

    public Size previewSize() {
        return previewSize;
    }

    public PreviewParameter previewSize(Size previewSize) {
        this.previewSize = previewSize;
        return this;
    }

    public int cameraOrientation() {
        return cameraOrientation;
    }

    public PreviewParameter cameraOrientation(int cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
        return this;
    }

    public int displayOrientation() {
        return displayOrientation;
    }

    public PreviewParameter displayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        return this;
    }

    public CameraFacing cameraFacing() {
        return cameraFacing;
    }

    public PreviewParameter cameraFacing(CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
        return this;
    }
}

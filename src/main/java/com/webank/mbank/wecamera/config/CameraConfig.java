/*
 * Carries the sizes, modes, fps range and zoom that CameraV1Device.updateConfig picks for an
 * opened camera. Each setter returns this, so a config is built in one chained expression. The
 * getters read the values back after the batch has been applied.
 */
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.config.feature.Size;

/**
 * The values chosen for an opened camera; null means left as the camera had it.
 */
public class CameraConfig {
    private Size previewSize;
    private Size pictureSize;
    private Size videoSize;
    private String focusMode;
    private String flashMode;
    private Fps fps;
    /**
     * A float can't be null, so zoom starts at -1 instead and keeps that value until zoom(float)
     * is called; updateConfig copies the selectors' zoom in unchanged.
     */
    private float zoom = -1;

    public Size previewSize() {
        return previewSize;
    }

    /**
     * Fluent setter: the overload of the same name without an argument is the getter.
     */
    public CameraConfig previewSize(Size previewSize) {
        this.previewSize = previewSize;
        return this;
    }

    public Size pictureSize() {
        return pictureSize;
    }

    public CameraConfig pictureSize(Size pictureSize) {
        this.pictureSize = pictureSize;
        return this;
    }

    public Size videoSize() {
        return videoSize;
    }

    public CameraConfig videoSize(Size videoSize) {
        this.videoSize = videoSize;
        return this;
    }

    public String focusMode() {
        return focusMode;
    }

    public CameraConfig focusMode(String focusMode) {
        this.focusMode = focusMode;
        return this;
    }

    public String flashMode() {
        return flashMode;
    }

    public CameraConfig flashMode(String flashMode) {
        this.flashMode = flashMode;
        return this;
    }

    public Fps fps() {
        return fps;
    }

    public CameraConfig fps(Fps fps) {
        this.fps = fps;
        return this;
    }

    public float zoom() {
        return zoom;
    }

    public CameraConfig zoom(float zoom) {
        this.zoom = zoom;
        return this;
    }
}

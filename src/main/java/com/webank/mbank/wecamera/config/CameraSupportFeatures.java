/*
 * Records what a camera supports: frame-rate entries, preview, picture and video sizes, flash and
 * focus modes, whether zoom works, and one size stored as preferredPreviewSize4Video. Every setter
 * stores its argument without checks and returns this for chaining, and each getter returns the
 * stored value. Lists and that size stay null until set, while zoomSupport starts false.
 */
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.config.feature.Size;

import java.util.List;

@SuppressWarnings({"pointless_boolean_expression", "PointlessBooleanExpression"})
public class CameraSupportFeatures {

    private List<Fps> mFps;
    // Starts false, so an instance on which zoomSupport(boolean) is never called reports no zoom.
    private boolean zoomSupport = false;
    private List<Size> supportPreviewSizes;
    private List<Size> supportPictureSizes;
    private List<Size> supportVideoSizes;
    private List<String> supportFlashModes;
    private List<String> supportFocusModes;
    private Size preferredPreviewSize4Video;

    public List<Fps> fps() {
        return mFps;
    }

    // The list reference itself is kept, so changes the caller makes to that list afterwards are
    // visible through fps().
    public CameraSupportFeatures fps(List<Fps> fps) {
        this.mFps = fps;
        return this;
    }

    public Size preferredPreviewSize4Video() {
        return preferredPreviewSize4Video;
    }

    public CameraSupportFeatures preferredPreviewSize4Video(Size preferredPreviewSize4Video) {
        this.preferredPreviewSize4Video = preferredPreviewSize4Video;
        return this;
    }

    public boolean zoomSupport() {
        return zoomSupport;
    }

    public CameraSupportFeatures zoomSupport(boolean zoomSupport) {
        this.zoomSupport = zoomSupport;
        return this;
    }

    // Returns null if supportPreviewSizes(List) was never called; the other list getters behave
    // the same way.
    public List<Size> supportPreviewSizes() {
        return supportPreviewSizes;
    }

    public CameraSupportFeatures supportPreviewSizes(List<Size> supportPreviewSizes) {
        this.supportPreviewSizes = supportPreviewSizes;
        return this;
    }

    public List<Size> supportPictureSizes() {
        return supportPictureSizes;
    }

    public CameraSupportFeatures supportPictureSizes(List<Size> supportPictureSizes) {
        this.supportPictureSizes = supportPictureSizes;
        return this;
    }

    public List<Size> supportVideoSizes() {
        return supportVideoSizes;
    }

    public CameraSupportFeatures supportVideoSizes(List<Size> supportVideoSizes) {
        this.supportVideoSizes = supportVideoSizes;
        return this;
    }

    public List<String> supportFlashModes() {
        return supportFlashModes;
    }

    public CameraSupportFeatures supportFlashModes(List<String> supportFlashModes) {
        this.supportFlashModes = supportFlashModes;
        return this;
    }

    public List<String> supportFocusModes() {
        return supportFocusModes;
    }

    public CameraSupportFeatures supportFocusModes(List<String> supportFocusModes) {
        this.supportFocusModes = supportFocusModes;
        return this;
    }

}

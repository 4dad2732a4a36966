/*
 * Defines video recording presets. Each one gives frame rate, width, height, and initial, minimum
 * and maximum bitrate in kbps, in the constructor's argument order. Landscape presets swap the
 * portrait width and height, e.g. PORTRAIT_NORMAL is 376x640 and LANDSCAPE_NORMAL is 640x376.
 * Every preset runs at 25 fps with an 8000 kbps maximum.
 */
package com.kwai.opensdk.kwaishare.record;

public enum CaptureQuality {
    /**
     * In every preset the initial and minimum bitrates are equal, e.g. 1800 kbps here.
     */
    PORTRAIT_NORMAL(25, 376, 640, 1800, 1800, 8000),
    PORTRAIT_HIGH(25, 540, 960, 2500, 2500, 8000),
    PORTRAIT_SUPER_HIGH(25, 720, 1280, 5000, 5000, 8000),

    LANDSCAPE_NORMAL(25, 640, 376, 1800, 1800, 8000),
    LANDSCAPE_HIGH(25, 960, 540, 2500, 2500, 8000),
    LANDSCAPE_SUPER_HIGH(25, 1280, 720, 5000, 5000, 8000);

    int videoTargetFPS;
    int videoTargetWidth;
    int videoTargetHeight;
    int videoInitBitrateKbps;
    int videoMinBitrateKbps;
    int videoMaxBitrateKbps;

    CaptureQuality(int videoTargetFPS, int videoTargetWidth, int videoTargetHeight,
                   int videoInitBitrateKbps, int videoMinBitrateKbps, int videoMaxBitrateKbps) {
        this.videoTargetFPS = videoTargetFPS;
        this.videoTargetWidth = videoTargetWidth;
        this.videoTargetHeight = videoTargetHeight;
        this.videoInitBitrateKbps = videoInitBitrateKbps;
        this.videoMinBitrateKbps = videoMinBitrateKbps;
        this.videoMaxBitrateKbps = videoMaxBitrateKbps;
    }

    /**
     * Each enum constant is a single shared instance, so these setters change the preset for every
     * user in the process, including CaptureOption objects that already hold it.
     */
    public void setVideoTargetFPS(int videoTargetFPS) {
        this.videoTargetFPS = videoTargetFPS;
    }

    public void setVideoInitBitrateKbps(int videoInitBitrateKbps) {
        this.videoInitBitrateKbps = videoInitBitrateKbps;
    }

    public void setVideoTargetWidth(int videoTargetWidth) {
        this.videoTargetWidth = videoTargetWidth;
    }

    public void setVideoTargetHeight(int videoTargetHeight) {
        this.videoTargetHeight = videoTargetHeight;
    }

    public int getVideoTargetFPS() {
        return videoTargetFPS;
    }

    public int getVideoTargetWidth() {
        return videoTargetWidth;
    }

    public int getVideoTargetHeight() {
        return videoTargetHeight;
    }

    public int getVideoInitBitrateKbps() {
        return videoInitBitrateKbps;
    }

    public int getVideoMinBitrateKbps() {
        return videoMinBitrateKbps;
    }

    public int getVideoMaxBitrateKbps() {
        return videoMaxBitrateKbps;
    }

}

/*
 * Collects the strategies used to pick a camera configuration: selectors for preview, picture and
 * video sizes, flash and focus modes and frame rate, plus a zoom ratio, a list of config
 * operations and a display-orientation operator. Each setter returns this so calls can be chained,
 * and each getter returns what was stored. The selector setters ignore null, so those fields start
 * at NoneSelector.NONE and never become null. The list and the orientation operator are stored as
 * given and stay null until set.
 */
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.config.selector.NoneSelector;

import java.util.List;

public class CameraConfigSelectors {

    /**
     * Null until configOperates(List) is called; that setter keeps the caller's list reference, so
     * later changes to that list show up here.
     */
    private List<ConfigOperate> mConfigOperateList;
    private DisplayOrientationOperator mDisplayOrientationOperator;

    public CameraConfigSelectors() {
        previewSize = NoneSelector.NONE;
        pictureSize = NoneSelector.NONE;
        videoSize = NoneSelector.NONE;
        flashMode = NoneSelector.NONE;
        focusMode = NoneSelector.NONE;
        fpsFeatureSelector = NoneSelector.NONE;
        // -1 lies outside the range that zoom(float) accepts, so it marks that no zoom was chosen.
        zoom = -1;
    }

    public List<ConfigOperate> configOperates() {
        return mConfigOperateList;
    }

    public CameraConfigSelectors configOperates(List<ConfigOperate> configOperate) {
        this.mConfigOperateList = configOperate;
        return this;
    }

    public CameraConfigSelectors displayOrientationOperator(DisplayOrientationOperator displayOrientationOperator) {
        this.mDisplayOrientationOperator = displayOrientationOperator;
        return this;
    }

    public DisplayOrientationOperator displayOrientationOperator() {
        return mDisplayOrientationOperator;
    }

    private FeatureSelector<Size> previewSize;

    private FeatureSelector<Size> pictureSize;

    private FeatureSelector<Size> videoSize;

    private FeatureSelector<String> flashMode;

    private FeatureSelector<String> focusMode;

    private FeatureSelector<Fps> fpsFeatureSelector;

    private float zoom;

    public CameraConfigSelectors previewSize(FeatureSelector<Size> previewSize) {
        // A null argument leaves the current selector in place, so passing null cannot undo an
        // earlier choice or clear the NONE default.
        if (previewSize != null) {
            this.previewSize = previewSize;
        }
        return this;
    }

    public CameraConfigSelectors pictureSize(FeatureSelector<Size> pictureSize) {
        if (pictureSize != null) {
            this.pictureSize = pictureSize;
        }
        return this;
    }

    public CameraConfigSelectors videoSize(FeatureSelector<Size> videoSize) {
        if (videoSize != null) {
            this.videoSize = videoSize;
        }
        return this;
    }

    public CameraConfigSelectors flashMode(FeatureSelector<String> flashMode) {
        if (flashMode != null) {
            this.flashMode = flashMode;
        }
        return this;
    }

    public CameraConfigSelectors focusMode(FeatureSelector<String> focusMode) {
        if (focusMode != null) {
            this.focusMode = focusMode;
        }
        return this;
    }

    public CameraConfigSelectors zoom(float zoom) {
        // Only values from 0 to 1 inclusive are kept; for example, zoom(1.5f) or zoom(-0.2f)
        // leaves the previous value, which is -1 if none was set.
        if (zoom >= 0.f && zoom <= 1) {
            this.zoom = zoom;
        }
        return this;
    }

    /**
     * Like the other selector getters, this returns NoneSelector.NONE unless a non-null selector
     * was set.
     */
    public FeatureSelector<Fps> fps(){
        return this.fpsFeatureSelector;
    }

    public CameraConfigSelectors fps(FeatureSelector<Fps> fpsFeatureSelector){
        if(fpsFeatureSelector!=null){
            this.fpsFeatureSelector = fpsFeatureSelector;
        }
        return this;
    }

    public FeatureSelector<Size> previewSize() {
        return previewSize;
    }

    public FeatureSelector<Size> pictureSize() {
        return pictureSize;
    }

    public FeatureSelector<Size> videoSize() {
        return videoSize;
    }

    public FeatureSelector<String> flashMode() {
        return flashMode;
    }

    public FeatureSelector<String> focusMode() {
        return focusMode;
    }

    public float zoom() {
        return zoom;
    }

}

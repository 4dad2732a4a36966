/*
 * Builds focus-mode selectors. Each factory wraps one mode string in a TargetSelector. The two
 * best methods chain these through FlashModeSelectors.firstAvailable, one chain for still pictures
 * and one for video.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;

/**
 * Selector creator
 */
public class FocusModeSelectors {

    public static TargetSelector<String> fixed() {
        return focus("fixed");
    }

    public static TargetSelector<String> autoFocus() {
        return focus("auto");
    }

    public static TargetSelector<String> continuousPicture() {
        return focus("continuous-picture");
    }

    public static TargetSelector<String> continuousVideo() {
        return focus("continuous-video");
    }

    public static TargetSelector<String> edof() {
        return focus("edof");
    }

    public static TargetSelector<String> infinity() {
        return focus("infinity");
    }

    public static TargetSelector<String> macro() {
        return focus("macro");
    }

    /**
     * Returns the concrete TargetSelector type, so the single-mode factories expose TargetSelector
     * rather than the interface.
     */
    private static TargetSelector<String> focus(String s) {

        return new TargetSelector<String>(s);
    }

    /**
     * Prefers continuous-picture, then auto, then fixed; if the camera lists none of these, the
     * selector yields null.
     */
    public static FeatureSelector<String> bestFocusMode() {
        return FlashModeSelectors.firstAvailable(continuousPicture(),
                autoFocus(),
                fixed());
    }

    /**
     * Same chain as bestFocusMode but led by continuous-video; e.g. a camera listing [auto,
     * continuous-video] gets continuous-video here and auto from bestFocusMode.
     */
    public static FeatureSelector<String> bestFocusMode4Video() {
        return FlashModeSelectors.firstAvailable(continuousVideo(),
                autoFocus(),
                fixed());
    }

}

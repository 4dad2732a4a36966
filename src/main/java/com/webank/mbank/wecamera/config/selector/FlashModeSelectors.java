/*
 * Builds flash-mode selectors. Each named mode becomes a TargetSelector that returns the mode
 * string only when the camera lists it. bestFlashMode combines these selectors through
 * FirstAvailableSelector.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.CameraFacing;

/**
 * Selector create
 */
public class FlashModeSelectors {

    public static FeatureSelector<String> on() {
        return flash("on");
    }

    public static FeatureSelector<String> off() {
        return flash("off");
    }

    public static FeatureSelector<String> autoFlash() {
        return flash("auto");
    }

    public static FeatureSelector<String> torch() {
        return flash("torch");
    }

    public static FeatureSelector<String> redEye() {
        return flash("red-eye");
    }

    /**
     * Any string is accepted; a null mode makes TargetSelector throw IllegalArgumentException.
     */
    public static FeatureSelector<String> flash(String flashMode) {
        return new TargetSelector<String>(flashMode);
    }

    /**
     * The varargs become the priority array, so calling this with no arguments throws
     * IllegalArgumentException.
     */
    public static <T> FeatureSelector<T> firstAvailable(FeatureSelector<T>... selectors) {
        return new FirstAvailableSelector<>(selectors);
    }

    public static FeatureSelector<String> bestFlashMode(CameraFacing cameraFacing) {

        // isFront reads a mutable field of the enum constant, which is shared by every use of that
        // constant, so the result depends on the last setFront call; front cameras get only off,
        // which yields null if off is not listed.
        if (cameraFacing.isFront()) {
            //front camera: flash off
            return off();
        }

        // Back cameras try red-eye first, then auto, then off.
        return firstAvailable(redEye(),
                autoFlash(),
                off());
    }

}

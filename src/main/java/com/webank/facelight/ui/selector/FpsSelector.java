/*
 * Keeps only ranges whose max is exactly 30000, i.e. 30 fps times 1000, and returns the one with
 * the largest min. If none qualify, it returns null.
 */
package com.webank.facelight.ui.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * A range reaching 30 fps, the one with the highest minimum (steadiest frame rate).
 */
public class FpsSelector implements FeatureSelector<Fps> {
    @Override
    public Fps select(List<Fps> ranges, CameraV cameraV) {
        Fps best = null;
        if (ranges != null) {
            for (Fps f : ranges) {
                // Given 15000-30000 and 30000-30000, the fixed 30000-30000 range wins. Ties keep
                // the first range.
                if (f != null && f.max() == 30000 && (best == null || f.min() > best.min())) {
                    best = f;
                }
            }
        }
        return best;
    }
}

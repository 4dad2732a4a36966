/*
 * Makes one pass over the ranges, skipping null entries, and keeps the one with the largest max. A
 * null or empty list gives null.
 */
package com.webank.facelight.ui.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * When no range reaches exactly 30 fps: the range with the highest maximum.
 */
public class FpsFallbackSelector implements FeatureSelector<Fps> {
    @Override
    public Fps select(List<Fps> ranges, CameraV cameraV) {
        Fps best = null;
        if (ranges != null) {
            for (Fps f : ranges) {
                // Strict > keeps the first of equal maxima. Among 5000-24000, 10000-30000 and
                // 15000-30000, the 10000-30000 range wins.
                if (f != null && (best == null || f.max() > best.max())) {
                    best = f;
                }
            }
        }
        return best;
    }
}

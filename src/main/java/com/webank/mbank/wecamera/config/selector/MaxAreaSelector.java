/*
 * Scans the list once and keeps the first size with the largest area, skipping null entries; a
 * null or all-null list gives null.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * Picks the supported size with the largest area.
 */
public class MaxAreaSelector implements FeatureSelector<Size> {
    @Override
    public Size select(List<Size> sizes, CameraV cameraV) {
        Size best = null;
        if (sizes != null) {
            for (Size s : sizes) {
                // Strict > keeps the earlier of equal areas, so of 1920x1080 and 1080x1920 the one
                // listed first wins.
                if (s != null && (best == null || s.getArea() > best.getArea())) {
                    best = s;
                }
            }
        }
        return best;
    }
}

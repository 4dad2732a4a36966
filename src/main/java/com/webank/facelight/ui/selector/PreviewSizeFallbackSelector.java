/*
 * Runs the same area search twice, measured against 640x480 (307200 pixels): first over 4:3 sizes
 * only, then over all sizes if no 4:3 one exists. A null or empty list gives null.
 */
package com.webank.facelight.ui.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * When 640x480 is missing: the 4:3 size nearest to it in area, else any size nearest in area.
 */
public class PreviewSizeFallbackSelector implements FeatureSelector<Size> {

    @Override
    public Size select(List<Size> sizes, CameraV cameraV) {
        if (sizes == null) {
            return null;
        }
        Size best = nearest(sizes, true);
        return best != null ? best : nearest(sizes, false);
    }

    private static Size nearest(List<Size> sizes, boolean fourByThree) {
        int target = PreviewSizeSelector.PREFERRED.getArea();
        Size best = null;
        for (Size s : sizes) {
            // width*3 == height*4 is an exact 4:3 test: 800x600 passes (2400 = 2400), while
            // 1280x720 does not (3840 vs 2880).
            if (s == null || (fourByThree && s.width * 3 != s.height * 4)) {
                continue;
            }
            // 800x600 is 172800 pixels off and beats 1024x768, which is 479232 off. With equal
            // distances the earlier size is kept.
            if (best == null || Math.abs(s.getArea() - target) < Math.abs(best.getArea() - target)) {
                best = s;
            }
        }
        return best;
    }
}

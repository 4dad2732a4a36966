package com.webank.facelight.ui.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * The face screen's preview size: 640x480 (the 4:3 frame the screen shows) when the camera offers it.
 */
public class PreviewSizeSelector implements FeatureSelector<Size> {
    static final Size PREFERRED = new Size(640, 480);

    @Override
    public Size select(List<Size> sizes, CameraV cameraV) {
        return sizes != null && sizes.contains(PREFERRED) ? PREFERRED : null;
    }
}

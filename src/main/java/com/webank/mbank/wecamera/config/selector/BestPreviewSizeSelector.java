/*
 * Chooses a preview size by passing the offered sizes, the size set through size(), the screen
 * orientation and the camera orientation to CameraUtils.findBestPreviewResolution, then wrapping
 * the returned Point in a Size.
 */
package com.webank.mbank.wecamera.config.selector;

import android.content.Context;
import android.graphics.Point;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.utils.CameraUtils;

import java.util.List;

/**
 * Selector size 4 preview
 */
public class BestPreviewSizeSelector implements FeatureSelector<Size> {
    private Context mContext;
    private Size mSize;

    public BestPreviewSizeSelector(Context context) {
        mContext = context;
    }

    public BestPreviewSizeSelector size(Size size) {
        mSize = size;
        return this;
    }

    @Override
    public Size select(List<Size> support, CameraV camera) {
        // Uses getScreenOrientation, whereas the video selector uses getScreenRealOrientation;
        // matching against the camera orientation is left to findBestPreviewResolution.
        int screenOrientation = CameraUtils.getScreenOrientation(mContext);
        Point point = CameraUtils.findBestPreviewResolution(support, mSize, screenOrientation,
                camera.orientation());
        return new Size(point);
    }
}

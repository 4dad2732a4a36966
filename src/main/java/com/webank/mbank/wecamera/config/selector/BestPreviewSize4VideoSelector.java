/*
 * Picks a preview size suited to video recording. The size set through size() is first swapped to
 * match the camera's orientation. It is then passed, together with the camera's video sizes, the
 * offered preview sizes and the camera's preferred video preview size, to
 * CameraUtils.getOptimalVideoSize. If that returns null, the selector falls back to 640x480.
 */
package com.webank.mbank.wecamera.config.selector;

import android.content.Context;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.utils.CameraUtils;

import java.util.List;

/**
 * Selector size 4 video
 */
public class BestPreviewSize4VideoSelector implements FeatureSelector<Size> {
    private Size mTargetViewSize;
    private Context mContext;
    public static final int NON_WIDTH = 640;
    public static final int NON_HEIGHT = 480;

    public BestPreviewSize4VideoSelector(Context context) {
        mContext = context;
    }

    /**
     * Stores the target and returns this so the call can be chained after the constructor; set it
     * before select, because a quarter-turn mismatch reads its width and height.
     */
    public BestPreviewSize4VideoSelector size(Size targetViewSize) {
        mTargetViewSize = targetViewSize;
        return this;
    }

    @Override
    public Size select(List<Size> availableSizes, CameraV camera) {
        List<Size> videoSizes = camera.cameraSupportFeatures().supportVideoSizes();
        int hardwareOrientation = camera.orientation();
        int devicesOrientation = CameraUtils.getScreenRealOrientation(mContext);
        Size targetViewSize = mTargetViewSize;
        // Orientations are compared modulo 180, so only a quarter-turn difference swaps the sides;
        // e.g. camera 90 and screen 0 turn 1080x1920 into 1920x1080, while 90 against 270 leaves
        // it unchanged.
        if (hardwareOrientation % 180 != devicesOrientation % 180) {
            targetViewSize = new Size(mTargetViewSize.height, mTargetViewSize.width);
        }
        // Step 1. Get the size of the video.
        Size optimalVideoSize = CameraUtils.getOptimalVideoSize(videoSizes,
                availableSizes, camera.cameraSupportFeatures().preferredPreviewSize4Video(),
                targetViewSize);
        // A null result becomes 640x480, the same values as NON_WIDTH and NON_HEIGHT, so this
        // method itself never returns null.
        if (optimalVideoSize == null) {
            optimalVideoSize = new Size(640, 480);
        }
        return optimalVideoSize;
    }
}

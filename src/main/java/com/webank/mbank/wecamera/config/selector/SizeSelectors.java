/*
 * Factory methods for size selectors. They give an exact size through TargetSelector, the two
 * best-preview selectors seeded with either a caller's size or the real display size, and a
 * max-area selector.
 */
package com.webank.mbank.wecamera.config.selector;

import android.content.Context;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.utils.CameraUtils;

/**
 * Creator
 */
public class SizeSelectors {

    /**
     * Matches only a listed size equal to width x height under Size.equals; otherwise the selector
     * yields null.
     */
    public static FeatureSelector<Size> size(int width, int height) {
        return new TargetSelector<Size>(new Size(width, height));
    }

    /**
     * Seeds the selector with the size from CameraUtils.getRealDisplaySize, so the full display is
     * the target.
     */
    public static FeatureSelector<Size> bestPreviewSize4Screen(Context context) {
        return bestPreviewSize(context, new Size(CameraUtils.getRealDisplaySize(context)));
    }

    /**
     * Same target, but the video selector swaps it to the camera orientation before matching.
     */
    public static FeatureSelector<Size> bestVideoPreviewSize4Screen(Context context) {
        return bestVideoPreviewSize(context, new Size(CameraUtils.getRealDisplaySize(context)));
    }

    public static FeatureSelector<Size> bestVideoPreviewSize(Context context, Size preferredSize) {
        return new BestPreviewSize4VideoSelector(context).size(preferredSize);
    }

    public static FeatureSelector<Size> bestPreviewSize(Context context, Size preferredSize) {
        return new BestPreviewSizeSelector(context).size(preferredSize);
    }

    public static FeatureSelector<Size> maxArea() {
        return new MaxAreaSelector();
    }

}

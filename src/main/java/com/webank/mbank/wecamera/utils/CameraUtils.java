package com.webank.mbank.wecamera.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Surface;
import android.view.WindowManager;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Size;

import java.util.List;

/**
 * Screen orientation and preview/video size choice for the camera.
 */
public class CameraUtils {

    /** The display rotation in degrees (0, 90, 180, 270). */
    public static int getScreenOrientation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static int getScreenRealOrientation(Context context) {
        return getScreenOrientation(context);
    }

    public static Point getRealDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * The rotation that turns the camera image upright on the screen; for a front camera the mirror
     * is compensated.
     */
    public static int getCorrectRotation(CameraFacing facing, int screenOrientation, int cameraOrientation) {
        if (facing != null && facing.isFront()) {
            return (360 - (cameraOrientation + screenOrientation) % 360) % 360;
        }
        return (cameraOrientation - screenOrientation + 360) % 360;
    }

    /**
     * The supported size closest in aspect ratio to the preferred one (turned to the camera's
     * orientation when it differs from the screen's), then closest in area.
     */
    public static Point findBestPreviewResolution(List<Size> support, Size preferred, int screenOrientation,
                                                  int cameraOrientation) {
        Size target = preferred;
        if (target != null && screenOrientation % 180 != cameraOrientation % 180) {
            target = new Size(preferred.height, preferred.width);
        }
        Size best = closest(support, target);
        if (best == null) {
            return new Point(640, 480);
        }
        return new Point(best.width, best.height);
    }

    /**
     * A video size for the target view: among the video sizes (or the preview sizes when the camera
     * lists none) the one closest to the target, or the preferred size when the target is unknown.
     */
    public static Size getOptimalVideoSize(List<Size> videoSizes, List<Size> previewSizes, Size preferred, Size target) {
        List<Size> sizes = videoSizes != null && !videoSizes.isEmpty() ? videoSizes : previewSizes;
        if (target == null) {
            return preferred;
        }
        return closest(sizes, target);
    }

    private static Size closest(List<Size> sizes, Size target) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        if (target == null || target.height == 0) {
            return sizes.get(0);
        }
        double ratio = target.width / (double) target.height;
        Size best = null;
        double bestRatioDiff = Double.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (Size s : sizes) {
            if (s == null || s.height == 0) {
                continue;
            }
            double ratioDiff = Math.abs(s.width / (double) s.height - ratio);
            long areaDiff = Math.abs((long) s.getArea() - target.getArea());
            if (ratioDiff < bestRatioDiff - 0.01 || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && areaDiff < bestAreaDiff)) {
                best = s;
                bestRatioDiff = ratioDiff;
                bestAreaDiff = areaDiff;
            }
        }
        return best;
    }
}

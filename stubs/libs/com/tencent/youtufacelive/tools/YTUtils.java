// Stand-in for the closed youtu face-live library: model loading (nothing to load in Java), screen
// brightness and the preview/screen/metering coordinate mappings.
package com.tencent.youtufacelive.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class YTUtils {
    private static String appVersion;

    public static boolean initModel(Context context) {
        return context != null;
    }

    public static boolean initModel(Context context, String modelPath) {
        return context != null;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    /** Sets the window brightness; 0..255 maps to 0..1. */
    public static void setAppBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Maps a rect of the (landscape) preview frame onto the portrait screen: the preview's height runs
     * along the screen width and its width along the screen height.
     */
    public static Rect trans2ScreenRect(Context context, int previewWidth, int previewHeight, Rect rect) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (previewWidth <= 0 || previewHeight <= 0) {
            return new Rect(rect);
        }
        float sx = dm.widthPixels / (float) previewHeight;
        float sy = dm.heightPixels / (float) previewWidth;
        return new Rect((int) (rect.left * sx), (int) (rect.top * sy), (int) (rect.right * sx), (int) (rect.bottom * sy));
    }

    /** Maps a view rect to the camera metering space -1000..1000. */
    public static Rect translateToMeteringAreaCoordinate(int viewWidth, int viewHeight, Rect rect) {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return new Rect(-1000, -1000, 1000, 1000);
        }
        return new Rect(clamp(rect.left * 2000 / viewWidth - 1000), clamp(rect.top * 2000 / viewHeight - 1000),
                clamp(rect.right * 2000 / viewWidth - 1000), clamp(rect.bottom * 2000 / viewHeight - 1000));
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}

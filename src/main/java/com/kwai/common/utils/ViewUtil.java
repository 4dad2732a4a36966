package com.kwai.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Screen sizes, dp conversion and small view helpers of the older stack.
 */
public class ViewUtil {

    private static final long CLICK_INTERVAL = 500;

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return com.kwai.sdk.combus.util.ViewUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return com.kwai.sdk.combus.util.ViewUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return com.kwai.sdk.combus.util.ViewUtil.getStatusBarHeight(context);
    }

    /**
     * The full display size, system bars included.
     */
    public static Point getRealScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * The Activity a view (or context) belongs to, unwrapping ContextWrappers; null if none.
     */
    public static Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns the view off for a short time after a click, so a quick second tap does nothing.
     */
    public static void clickDelay(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, CLICK_INTERVAL);
    }

    /**
     * A context whose density makes the screen's shorter side {@code designWidthDp} dp wide, so
     * layouts drawn for that width fill any screen.
     */
    public static Context createContextForScreenAdapter(Context context, int designWidthDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Configuration config = new Configuration(context.getResources().getConfiguration());
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        config.densityDpi = shortSide * DisplayMetrics.DENSITY_DEFAULT / designWidthDp;
        return context.createConfigurationContext(config);
    }
}

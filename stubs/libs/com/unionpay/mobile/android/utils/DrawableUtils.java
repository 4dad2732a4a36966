// Stand-in for the UnionPay card-pay plug-in's DrawableUtils: selectors, gradients and solid shapes.
package com.unionpay.mobile.android.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class DrawableUtils {
    /** A null drawable leaves its state out. */
    public static Drawable createSelector(Drawable normal, Drawable focused, Drawable pressed, Drawable disabled) {
        StateListDrawable selector = new StateListDrawable();
        if (pressed != null) selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        if (focused != null) selector.addState(new int[]{android.R.attr.state_focused}, focused);
        if (disabled != null) selector.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        if (normal != null) selector.addState(new int[0], normal);
        return selector;
    }

    /** A top-to-bottom gradient; stateFlag is not used here. */
    public static Drawable createGradientDrawable(int stateFlag, int[] colors, float[] stops, float left, float top, float right, float bottom) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(colors, stops);
        drawable.setPadding((int) left, (int) top, (int) right, (int) bottom);
        return drawable;
    }

    /** A corner radius of -1 keeps square corners. */
    public static Drawable createShapeDrawable(int color, int cornerRadius, float strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke((int) strokeWidth, color);
        if (cornerRadius > 0) drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}

// Stand-in for the UnionPay card-pay plug-in's ColorUtils: a text colour that changes when pressed.
package com.unionpay.mobile.android.utils;

import android.content.res.ColorStateList;

public final class ColorUtils {
    public static ColorStateList stateColors(int normal, int pressed) {
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressed, normal});
    }
}

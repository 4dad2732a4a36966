package com.kwai.sdk.combus.util;

import android.content.res.Resources;

/**
 * Sizes for views built in code.
 */
public class ViewUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

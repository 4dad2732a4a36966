// Stand-in for the UnionPay card-pay plug-in's DensityUtils: dp to pixels on the context's display.
package com.unionpay.mobile.android.utils;

import android.content.Context;

public final class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(Context context, int dp) {
        return dpToPx(context, dp);
    }
}

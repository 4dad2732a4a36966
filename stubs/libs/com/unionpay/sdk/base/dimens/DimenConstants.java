// Stand-in for the UnionPay card-pay plug-in's dialog and row sizes, in pixels, and the loading colour.
package com.unionpay.sdk.base.dimens;

import android.content.res.Resources;

public final class DimenConstants {
    public static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static final int basePadding = 20;
    public static final int loadingPadding = 30;
    public static final int loadingBackgroundColor = 0xFF333333;
    public static final int progressSize = 60;
    public static final int buttonHeight = 90;
    public static final int lineHeight = 1;
    public static final int itemHeight = 90;
}

// Stand-in for the UnionPay card-pay plug-in's gradient paddings, in pixels.
package com.unionpay.sdk.res.dimen;

public final class DimenConstants {
    public static final int paddingPrimary = 12;
    public static final int paddingSecondary = 8;
    public static final int paddingTertiary = 6;
    public static final int paddingQuaternary = 4;
}

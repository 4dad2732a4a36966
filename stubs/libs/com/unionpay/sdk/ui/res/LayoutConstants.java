// Stand-in for the UnionPay card-pay plug-in's default view size, in pixels.
package com.unionpay.sdk.ui.res;

public final class LayoutConstants {
    public static final int defaultSize = 90;
}

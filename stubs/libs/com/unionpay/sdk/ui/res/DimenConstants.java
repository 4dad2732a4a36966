// Stand-in for the UnionPay card-pay plug-in's input text size, in sp.
package com.unionpay.sdk.ui.res;

public final class DimenConstants {
    public static final float inputTextSize = 16f;
}

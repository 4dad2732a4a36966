// Stand-in for the UnionPay card-pay plug-in's text sizes, in sp.
package com.unionpay.sdk.base.dimens;

public final class TextSizes {
    public static final float content = 16f;
    public static final float button = 18f;
}

// Stand-in for the UnionPay card-pay plug-in's order types (0 is a plain card order).
package com.unionpay.mobile.android.views.order;

public final class OrderTypeConstants {
    public static final Integer PRO_TYPE = 1;
}

// Stand-in for the UnionPay card-pay plug-in's order states.
package com.unionpay.mobile.android.views.order;

public final class OrderState {
    public static final Integer DEFAULT = 0;
    public static final Integer LIST = 1;
    public static final Integer DETECT = 2;
}

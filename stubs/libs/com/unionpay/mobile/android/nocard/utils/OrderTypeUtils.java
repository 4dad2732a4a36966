// Stand-in for the UnionPay card-pay plug-in's OrderTypeUtils: the order type of a pay session.
package com.unionpay.mobile.android.nocard.utils;

import android.content.Context;
import com.unionpay.sdk.core.model.PaySession;

public final class OrderTypeUtils {
    public static int getOrderType(Context context, PaySession session) {
        return session.orderType;
    }
}

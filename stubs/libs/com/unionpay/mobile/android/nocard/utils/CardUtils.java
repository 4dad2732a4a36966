// Stand-in for the UnionPay card-pay plug-in's CardUtils: the order state of a pay session.
package com.unionpay.mobile.android.nocard.utils;

import android.content.Context;
import com.unionpay.sdk.core.model.PaySession;

public final class CardUtils {
    public static int getState(Context context, PaySession session) {
        return session.state;
    }
}

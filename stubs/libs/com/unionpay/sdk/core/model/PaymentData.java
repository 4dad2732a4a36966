// Stand-in for the UnionPay card-pay plug-in's shared payment data: the HCE cards and the retry switch.
package com.unionpay.sdk.core.model;

import java.util.ArrayList;

public final class PaymentData {
    public static boolean hceReady;
    public static boolean retryAllowed;
    public static ArrayList<CardItem> cardList;
}

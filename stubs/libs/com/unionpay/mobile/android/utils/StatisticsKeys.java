// Stand-in for the UnionPay card-pay plug-in's StatisticsKeys: its event keys (none are sent in this build).
package com.unionpay.mobile.android.utils;

public final class StatisticsKeys {
    public static final String[] activityKeys = {};
}

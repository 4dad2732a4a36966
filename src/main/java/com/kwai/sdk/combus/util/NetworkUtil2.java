/*
 * Static network checks on the SDK's application context from GlobalData2, each delegating to
 * NetworkUtil; isConnected is the same test as isNetworkAvailable.
 */
package com.kwai.sdk.combus.util;

import com.kwai.common.utils.NetworkUtil;
import com.kwai.sdk.combus.GlobalData2;

/**
 * The network state of the SDK's application context, read through NetworkUtil.
 */
public class NetworkUtil2 {

    public static boolean isNetworkAvailable() {
        return NetworkUtil.hasNetwork(GlobalData2.getContext());
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        return NetworkUtil.isWIFIConnected(GlobalData2.getContext());
    }

    public static String getNetworkType() {
        return NetworkUtil.getNetWorkType(GlobalData2.getContext());
    }
}

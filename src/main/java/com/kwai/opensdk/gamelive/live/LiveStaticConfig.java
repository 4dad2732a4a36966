/*
 * Holds process-wide live settings: a hardware-encode gate and a one-way network-alert flag.
 */
package com.kwai.opensdk.gamelive.live;

import android.content.Context;
import android.os.Build;

import com.kwai.opensdk.gamelive.common.PreferenceUtil;

/**
 * 用于一场直播的一些全局静态配置
 */
public class LiveStaticConfig {
    /**
     * Static and never reset, so once set it stays true.
     */
    private static boolean mNetworkAlertShown = false;

    public static boolean isLiveHardwareEncodeEnabled(Context context) {
        // Below API 18 this reports false whatever the preference says.
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }

        return PreferenceUtil.isLiveHardwareEncodeEnabled(context);
    }

    public static void setNetworkAlertShown() {
        mNetworkAlertShown = true;
    }

    public static boolean isNetworkAlertShown() {
        return mNetworkAlertShown;
    }
}

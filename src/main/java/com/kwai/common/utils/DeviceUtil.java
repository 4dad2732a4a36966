package com.kwai.common.utils;

import android.content.Context;

/**
 * The older stack's device id: the one DataUtil keeps.
 */
public class DeviceUtil {

    public static String getDeviceId(Context context) {
        return DataUtil.getDeviceId();
    }
}

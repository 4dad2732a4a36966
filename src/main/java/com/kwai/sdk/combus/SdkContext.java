package com.kwai.sdk.combus;

import android.content.Context;

/**
 * The SDK's application context and app id, as GlobalData2 holds them.
 */
public class SdkContext {
    public static Context getContext() {
        return GlobalData2.getContext();
    }

    public static String getAppId() {
        return GlobalData2.getAppId();
    }
}

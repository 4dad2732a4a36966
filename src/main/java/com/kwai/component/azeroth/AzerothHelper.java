/*
 * Holds the process-wide AzerothConfig and starts Azeroth behind a static flag.
 */
package com.kwai.component.azeroth;

import android.app.Application;
import android.util.Log;

import com.kwai.middleware.azeroth.Azeroth;

public class AzerothHelper {

    public static AzerothConfig config;

    // 设置细节配置
    public static void setConfig(AzerothConfig config) {
        // The config is read on every getter call, so setting it before or after init2 both take
        // effect.
        AzerothHelper.config = config;
    }

    public static AzerothConfig getConfig() {
        return config;
    }

    public static boolean initialized;

    public static void init2(Application application, AzerothHostInfo hostInfo) {
        if (hostInfo == null) {
            Log.d("AzerothHelper", "Azeroth init() params is null !!");
            return;
        }

        // The flag is set only after the null check passes, so a call with null hostInfo does not
        // block a later valid call.
        if (initialized) {
            Log.d("AzerothHelper", "Azeroth has init");
            return;
        }

        initialized = true;
        Azeroth.get().init(new AzerothInitParams(application, hostInfo));
    }

}

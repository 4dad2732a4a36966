// Stand-in for the web container library's entry point Yoda (com.kwai.yoda, closed, not on any
// registry): holds the config the host app set; until initConfig runs getConfig is null.
package com.kwai.yoda;

import android.app.Application;

public class Yoda {

    private static final Yoda INSTANCE = new Yoda();

    private volatile YodaInitConfig mConfig;

    public static Yoda get() {
        return INSTANCE;
    }

    public YodaInitConfig getConfig() {
        return mConfig;
    }

    public void initConfig(Application application, YodaInitConfig config) {
        mConfig = config;
    }
}

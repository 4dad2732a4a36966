// Stand-in for the closed ad-attribution monitor library (com.kwai.monitor.log): its start
// configuration and builder (context, app id, app name, channel, debug flag).
package com.kwai.monitor.log.c;

import android.content.Context;

public class a_2 {
    final Context context;
    String appId;
    String appName;
    String channel;
    boolean debug;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public a_2 b(String appId) {
        this.appId = appId;
        return this;
    }

    public a_2 c(String appName) {
        this.appName = appName;
        return this;
    }

    public a_2 a(String channel) {
        this.channel = channel;
        return this;
    }

    public a_2 a(boolean debug) {
        this.debug = debug;
        return this;
    }

    public a_2 a() {
        return this;
    }

    public String appId() {
        return appId;
    }

    public String appName() {
        return appName;
    }

    public String channel() {
        return channel;
    }
}

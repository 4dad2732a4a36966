// Stand-in for the vendor log library's LogInitializer (com.kwai.logger, closed, not on any
// registry): init remembers the application that KLogImpl's lines are written for.
package com.kwai.logger;

import android.content.Context;

public class LogInitializer {

    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static String packageName() {
        return sContext == null ? "" : sContext.getPackageName();
    }
}

/*
 * Plugin lifecycle hooks plus a running flag; PluginsManager.getPlugin(int) returns entries
 * implementing it.
 */
package com.kwai.common.plugins;

import android.app.Application;

public interface IPlugin {
    void onAppCreate(Application application);

    void onInitWithActivity();

    boolean isRuning();
}

/*
 * Supplies, for the IMonitor interface, a mode of 0 and a new KwaiMonitor on every createInstance
 * call.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.monitor.KwaiMonitor;
import com.kwai.sdk.subbus.monitor.IMonitor;

public final class MonitorFactory {
    public static int getMode() {
        return 0;
    }

    public static Class getInterfaceClass() {
        return IMonitor.class;
    }

    public static KwaiMonitor createInstance(){
        return new KwaiMonitor();
    }
}

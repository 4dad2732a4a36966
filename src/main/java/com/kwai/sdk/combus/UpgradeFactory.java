/*
 * Supplies, for the IUpgrade interface, a mode of 0 and a new KwaiUpgrade on every createInstance
 * call.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.subbus.upgrade.IUpgrade;
import com.kwai.sdk.update.KwaiUpgrade;

public final class UpgradeFactory {
    public static int getMode() {
        return 0;
    }

    public static Class getInterfaceClass() {
        return IUpgrade.class;
    }

    public static KwaiUpgrade createInstance(){
        return new KwaiUpgrade();
    }
}

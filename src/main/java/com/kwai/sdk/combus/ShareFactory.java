/*
 * Supplies, for the IShare interface, a mode of 0 and a new KwaiShare on every createInstance
 * call.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.share.KwaiShare;
import com.kwai.sdk.subbus.share.IShare;

public final class ShareFactory {
    public static int getMode() {
        return 0;
    }

    public static Class getInterfaceClass() {
        return IShare.class;
    }

    public static KwaiShare createInstance(){
        return new KwaiShare();
    }
}

package com.kuaishou.dfp.cloudid.bridge;

import com.kuaishou.dfp.utils.Logger;

/** Where cloud id events ("new_did") are told; no listener in this SDK, so they are logged. */
public class CloudIdBridge {
    private static final CloudIdBridge INSTANCE = new CloudIdBridge();

    public static CloudIdBridge getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String event) {
        Logger.debug("cloud id event " + event);
    }
}

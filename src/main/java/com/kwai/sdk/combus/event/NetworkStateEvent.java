package com.kwai.sdk.combus.event;

/**
 * Posted on RxBus when the network comes or goes.
 */
public class NetworkStateEvent {
    public final boolean haveNet;

    public NetworkStateEvent(boolean haveNet) {
        this.haveNet = haveNet;
    }
}

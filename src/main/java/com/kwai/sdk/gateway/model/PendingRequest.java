package com.kwai.sdk.gateway.model;

import com.kwai.sdk.combus.cloudgame.CloudReceivedDataListener;

/**
 * A cloud pay waiting for its answer: the listener for it and the task that ends it on timeout.
 */
public class PendingRequest {
    private final Runnable timeoutTask;
    private final CloudReceivedDataListener listener;

    public PendingRequest(Runnable timeoutTask, CloudReceivedDataListener listener) {
        this.timeoutTask = timeoutTask;
        this.listener = listener;
    }

    public CloudReceivedDataListener getListener() {
        return listener;
    }

    public Runnable getTimeoutTask() {
        return timeoutTask;
    }
}

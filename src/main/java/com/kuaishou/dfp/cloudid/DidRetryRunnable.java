package com.kuaishou.dfp.cloudid;

/** Waits (in requestCorrect) for the user's consent, then sends the id correction. */
public class DidRetryRunnable implements Runnable {
    private final DidManager manager;

    public DidRetryRunnable(DidManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.requestCorrect();
    }
}

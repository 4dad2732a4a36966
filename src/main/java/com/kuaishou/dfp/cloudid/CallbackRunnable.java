package com.kuaishou.dfp.cloudid;

/** Saves the fetched id that was just delivered to the host. */
public class CallbackRunnable implements Runnable {
    private final DidManager manager;

    public CallbackRunnable(DidManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.saveDid(manager.localDid, manager.localDidTag);
    }
}

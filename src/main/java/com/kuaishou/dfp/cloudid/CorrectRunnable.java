package com.kuaishou.dfp.cloudid;

/** Saves the id that was just delivered to the host while its correction is pending. */
public class CorrectRunnable implements Runnable {
    private final DidManager manager;

    public CorrectRunnable(DidManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.saveDid(manager.responseDid, manager.responseTag);
    }
}

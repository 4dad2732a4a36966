/*
 * Runs subclass work, printing any Throwable it raises instead of passing it on.
 */
package com.kwai.opensdk.gamelive.log;

public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            doRun();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected abstract void doRun();
}

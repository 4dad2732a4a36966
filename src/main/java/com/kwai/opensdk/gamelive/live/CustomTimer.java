package com.kwai.opensdk.gamelive.live;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts the time between start and stop and calls run every interval while it runs, on the
 * timer's own thread. Started again, it adds to the time counted so far.
 */
public abstract class CustomTimer {

    private final long mInterval;
    private Timer mTimer;
    private long mStartTime;
    private long mAccumulated;

    public CustomTimer(long intervalMs) {
        mInterval = intervalMs;
    }

    /** Called every interval with the milliseconds counted so far. */
    protected abstract void run(long accumulated);

    public synchronized void start() {
        if (mTimer != null) {
            return;
        }
        mStartTime = System.currentTimeMillis();
        mTimer = new Timer("CustomTimer", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                CustomTimer.this.run(getElapse());
            }
        }, mInterval, mInterval);
    }

    public synchronized void stop() {
        if (mTimer == null) {
            return;
        }
        mTimer.cancel();
        mTimer = null;
        mAccumulated += System.currentTimeMillis() - mStartTime;
    }

    /** Milliseconds counted: all earlier runs plus the current one. */
    public synchronized long getElapse() {
        return mTimer == null ? mAccumulated : mAccumulated + System.currentTimeMillis() - mStartTime;
    }
}

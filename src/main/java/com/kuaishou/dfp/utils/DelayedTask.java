package com.kuaishou.dfp.utils;

import java.util.Timer;
import java.util.TimerTask;

/** Runs a task once after a delay unless cancelled first. */
public class DelayedTask {
    private final Timer timer = new Timer("dfp-delayed", true);

    public DelayedTask(final Runnable task, long delayMs) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, delayMs);
    }

    public void cancel() {
        timer.cancel();
    }
}

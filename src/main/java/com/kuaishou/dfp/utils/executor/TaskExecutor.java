/*
 * Runs background work for the device-fingerprint code on one shared cached thread pool, reached
 * through the static instance.
 */
package com.kuaishou.dfp.utils.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** The device-fingerprint code's background threads (daemons: a wait for consent may never end). */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    /**
     * A cached pool hands each task to an idle thread or starts a new one, so tasks never wait in
     * a queue; every thread is named dfp-task.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "dfp-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

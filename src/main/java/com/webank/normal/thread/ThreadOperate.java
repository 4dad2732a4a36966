/*
 * Static helpers that post work to the Android main thread through a main-looper Handler or submit
 * it to a shared pool of three threads. The Callable variants catch any exception from the task,
 * print it and return null instead; the callback variant then hands that result back on the main
 * thread.
 */
package com.webank.normal.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadOperate {
    static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Fixed at three threads, so a fourth concurrent task waits in the pool's queue until one
     * finishes.
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(3);

    public interface UiThreadCallback<T> {
        void callback(T t);
    }

    public static void runOnUiThread(Runnable task) {
        mHandler.post(task);
    }

    public static void runOnUiThreadDelay(Runnable task, long delay) {
        mHandler.postDelayed(task, delay);
    }

    public static void runOnSubThread(final Runnable task) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public static <T> Future<T> runOnSubThread(final Callable<T> task) {
        return mExecutorService.submit(new Callable<T>() {
            @Override
            public T call() {
                T val = null;
                try {
                    // An exception leaves val null, so the Future resolves to null rather than
                    // failing with an ExecutionException.
                    val = task.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return val;
            }
        });
    }

    public static <T> void runOnSubThread(final Callable<T> task, final UiThreadCallback<T> callback) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                T val = null;
                try {
                    val = task.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final T finalVal = val;
                // Posted to the main looper so the callback runs on the UI thread, even when val
                // is null after a failure.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the result is computed and then discarded.
                        if (null != callback) {
                            try {
                                callback.callback(finalVal);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

}

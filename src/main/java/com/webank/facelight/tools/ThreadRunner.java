/*
 * Runs callables one at a time on a single background thread and posts each result to the callback
 * on the main thread; a throwing callable delivers null, and callback exceptions are printed and
 * swallowed.
 */
package com.webank.facelight.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadRunner {

	static Handler mainHandler = new Handler(Looper.getMainLooper());
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	public interface ResultCallback<T> {
		void onResult(T input);
	}


	public static <T> void execute(final Callable<T> callable, final ResultCallback<T> callback) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				T result = null;
				try {
					result = callable.call();
				} catch (Exception e) {

					e.printStackTrace();
				}
				final T callResult = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							try {
								callback.onResult(callResult);
							} catch (Exception e) {

								e.printStackTrace();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * shutdownNow interrupts the running task and drops queued ones, whose callbacks never run;
	 * later execute calls use the fresh executor.
	 */
	public static void resetExecutor() {
		executor.shutdownNow();
		executor = Executors.newSingleThreadExecutor();
	}


}

/*
 * Exposes two RxJava schedulers: ASYNC, backed by the Async cached thread pool, and MAIN, for the
 * Android main thread.
 */
package com.kwai.common.utils;

import com.kwai.middleware.azeroth.async.Async;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class KwaiSchedulers {

    public static Scheduler ASYNC = Schedulers.from(Async.getCacheThreadPoolExecutor());
    public static final Scheduler MAIN = AndroidSchedulers.mainThread();
}

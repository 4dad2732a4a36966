package com.kwai.sdk.combus.rx;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The scheduler of RxBus's worker-thread subscribers.
 */
public class WorkerSchedulers {
    public static final Scheduler worker = Schedulers.computation();
}

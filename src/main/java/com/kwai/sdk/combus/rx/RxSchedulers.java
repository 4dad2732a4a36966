/*
 * Holds the shared schedulers and a transformer that runs upstream work on ioScheduler and
 * delivers results on the Android main thread.
 */
package com.kwai.sdk.combus.rx;

import com.kwai.middleware.azeroth.async.Async;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
  public static final Scheduler mainThreadScheduler = AndroidSchedulers.mainThread();
  public static final Scheduler ioScheduler;

  static {
    // api 与 upload 线程池只创建，不保留引用
    Schedulers.from(Async.newFixedThreadPoolExecutor("retrofit-api-thread", 4));
    ioScheduler = Schedulers.from(Async.getCacheThreadPoolExecutor());
    Schedulers.from(Async.newFixedThreadPoolExecutor("retrofit-upload-thread", 4));
  }

  public static <T> ObservableTransformer<T, T> applySchedulers() {
    return new ObservableTransformer<T, T>() {
      @Override
      public ObservableSource<T> apply(Observable<T> observable) {
        // subscribeOn picks where upstream work starts and observeOn picks where downstream
        // consumers run, so a caller's subscribe callbacks land on the main thread.
        return observable.subscribeOn(ioScheduler).observeOn(mainThreadScheduler);
      }
    };
  }
}

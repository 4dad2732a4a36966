package com.kwai.middleware.skywalker.ext

import android.util.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Does nothing: the receiver is neither disposed nor stored.
 */
fun Disposable?.neverDispose() {
  // Intentionally empty.
}

/**
 * Subscribes with a no-op success handler and logs errors, so failures are not routed to RxJava's
 * global error handler; a null receiver returns null without subscribing.
 */
fun <T> Observable<T>?.subscribeSafely(): Disposable? {
  return this?.subscribe({}) {
    Log.e("RxExt", "subscribe safely get throwable", it)
  }
}

fun <T> Observable<T>?.subscribeSafely(consumer: Consumer<T>): Disposable? {
  return this?.subscribe(consumer) {
    Log.e("RxExt", "subscribe safely get throwable", it)
  }
}

/**
 * Upstream work runs on the io pool and items are delivered on the Android main thread.
 */
fun <T> Observable<T>.applyNetworkSchedulers(): Observable<T> {
  return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.applyComputationSchedulers(): Observable<T> {
  return subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.intervalRequest(duration: Long): Observable<T> {
  // Passes the first item, then drops others for the window; with 500 ms and items at 0, 200 and
  // 600 ms, items at 0 and 600 pass.
  return this.throttleFirst(duration, TimeUnit.MILLISECONDS)
}

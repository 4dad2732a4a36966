/*
 * Supplies defaults for web functions: no thread switch and automatic callback. It also wraps
 * invoke in an Observable that picks a scheduler, and parses JSON parameters through
 * Azeroth2.gson.
 */
package com.kwai.middleware.azeroth.web.function

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.azeroth.web.KwaiWebView

import io.reactivex.Observable

abstract class BaseKwaiWebFunction : IKwaiWebFunction {

  override fun shouldOnMainThread(): Boolean {
    return false
  }

  override fun shouldOnWorkerThread(): Boolean {
    return false
  }

  override fun autoCallback(): Boolean {
    return true
  }

  override fun invokeObservable(
      webView: KwaiWebView?,
      params: String?
  ): Observable<KwaiWebFunctionResult> {
    // fromCallable runs invoke only on subscribe, so the scheduler chosen below decides its
    // thread, and an exception from invoke reaches the subscriber as onError.
    var observable =
        Observable.fromCallable { invoke(webView, params) }
    // The main thread wins if both flags are true; with neither, invoke runs on the subscribing
    // thread.
    if (shouldOnMainThread()) {
      observable =
          observable.subscribeOn(AzerothSchedulers.mainThread())
    } else if (shouldOnWorkerThread()) {
      observable = observable.subscribeOn(AzerothSchedulers.io())
    }
    return observable
  }

  fun <T> getParamObject(
      params: String?,
      typeOfT: Class<T>
  ): T? {
    // Null or empty params yield null without parsing; otherwise malformed JSON throws from Gson.
    return if (params == null || params.isEmpty()) null else Azeroth2.gson.fromJson(
        params,
        typeOfT
    )
  }

}

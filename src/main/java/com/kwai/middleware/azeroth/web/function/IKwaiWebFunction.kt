/*
 * Describes a web-callable function named by source, namespace and command. It runs directly
 * through invoke or lazily through invokeObservable.
 */
package com.kwai.middleware.azeroth.web.function

import com.kwai.middleware.azeroth.web.KwaiWebView

import io.reactivex.Observable

interface IKwaiWebFunction {

  /**
   * When both thread flags are false, BaseKwaiWebFunction leaves invoke on the caller's thread.
   */
  fun shouldOnMainThread(): Boolean

  fun shouldOnWorkerThread(): Boolean

  val source: String

  val namespace: String

  val command: String

  fun autoCallback(): Boolean

  operator fun invoke(webView: KwaiWebView?, params: String?): KwaiWebFunctionResult

  fun invokeObservable(
      webView: KwaiWebView?,
      params: String?
  ): Observable<KwaiWebFunctionResult>

}

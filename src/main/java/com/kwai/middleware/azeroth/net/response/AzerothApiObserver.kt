/*
 * Adapts BaseApiObserver to Azeroth callbacks. Subscribe, finish, success and fail are forwarded
 * to the onApi hooks, and each failure is converted to AzerothApiError first.
 */
package com.kwai.middleware.azeroth.net.response

import com.kwai.middleware.leia.response.BaseApiObserver
import com.kwai.middleware.leia.response.LeiaApiError
import io.reactivex.disposables.Disposable

abstract class AzerothApiObserver<T> : BaseApiObserver<T, AzerothResponse<T>>() {
    open fun onApiStart(d: Disposable) {}
    open fun onApiFinish() {}

    abstract fun onApiSuccess(result: T)
    abstract fun onApiFail(e: AzerothApiError)

    /**
     * Overrides are final, so subclasses plug in only through the onApi hooks. Here super runs
     * before onApiStart.
     */
    final override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        onApiStart(d)
    }

    final override fun onFinish() {
        onApiFinish()
    }

    final override fun onFail(e: LeiaApiError) {
        onApiFail(AzerothApiError.fromLeia(e))
    }

    final override fun onSuccess(result: T) {
        onApiSuccess(result)
    }
}

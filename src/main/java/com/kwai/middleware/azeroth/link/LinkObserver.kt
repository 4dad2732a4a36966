/*
 * Base RxJava Observer that sends stream callbacks to three hooks: onNext goes to onSuccess,
 * onError to onFail and onComplete to onFinish. Any exception thrown by a hook is caught and
 * logged through DLog, so it does not reach the stream.
 */
package com.kwai.middleware.azeroth.link

import com.kwai.middleware.skywalker.log.DLog

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Pigeon Observer
 */
abstract class LinkObserver<T : Any> : Observer<T> {

    /**
     * Set in onSubscribe; reading it before subscription throws
     * UninitializedPropertyAccessException.
     */
    lateinit var disposable: Disposable

    abstract fun onSuccess(result: T)

    abstract fun onFail(e: LinkError)

    open fun onFinish() {}

    private fun dispatchError(error: LinkError) {
        try {
            onFail(error)
        } catch (throwable: Throwable) {
            DLog.e(throwable)
        }
    }

    private fun dispatchSuccess(result: T) {
        try {
            onSuccess(result)
        } catch (throwable: Throwable) {
            DLog.e(throwable)
        }
    }

    private fun dispatchFinish() {
        try {
            onFinish()
        } catch (throwable: Throwable) {
            DLog.e(throwable)
        }
    }

    /**
     * Not final, so a subclass that overrides this without calling super leaves disposable unset.
     */
    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    /**
     * onNext, onError and onComplete are final, so subclasses customize behaviour only through the
     * hooks.
     */
    final override fun onNext(result: T) {
        dispatchSuccess(result)
    }

    /**
     * Any other throwable becomes a LinkError with code -1. Its type and text go into the message.
     */
    final override fun onError(e: Throwable) {
        if (e is LinkError) {
            dispatchError(e)
        } else {
            dispatchError(LinkError(errorMessage = "The observer received unknown error: $e"))
        }
    }

    final override fun onComplete() {
        dispatchFinish()
    }
}

/*
 * RxJava observer that sends each LeiaResponse to onSuccess or onFail and turns every error into a
 * LeiaApiError for onFail. onSubscribe keeps the disposable so callers can cancel. onComplete
 * leads to onFinish but onError does not, so onFinish runs only after normal completion.
 */
package com.kwai.middleware.leia.response

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.IOException
import retrofit2.HttpException

/**
 * Turns a response into onSuccess (result code 1) or onFail, and any error into onFail with a
 * LeiaApiError; onFinish follows completion.
 */
abstract class BaseApiObserver<T, R : LeiaResponse<T>> : Observer<R> {
    var disposable: Disposable? = null
        private set

    abstract fun onSuccess(result: T)

    abstract fun onFail(e: LeiaApiError)

    open fun onFinish() {}

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onNext(response: R) {
        if (response.resultCode == 1) {
            @Suppress("UNCHECKED_CAST")
            onSuccess(response.data as T)
        } else {
            // Any code other than 1 becomes a RESULT error with http code 200, including the
            // default 0 when "result" is missing. A missing message becomes "".
            onFail(LeiaApiError(LeiaApiError.TYPE_RESULT, 200, "", response.resultCode,
                    response.message ?: "", null))
        }
    }

    override fun onError(e: Throwable) {
        // An error that is already a LeiaApiError passes through unchanged. An HttpException keeps
        // its code, message and parsed body, an IOException becomes NETWORK, and anything else
        // becomes UNKNOWN.
        val error = when (e) {
            is LeiaApiError -> e
            is HttpException -> LeiaApiError(LeiaApiError.TYPE_HTTP, e.code(), e.message(), 0, "",
                    parseBody(e), e)
            is IOException -> LeiaApiError(LeiaApiError.TYPE_NETWORK, cause = e)
            else -> LeiaApiError(cause = e)
        }
        onFail(error)
    }

    override fun onComplete() {
        onFinish()
    }

    private fun parseBody(e: HttpException): JsonObject? {
        return try {
            // Any failure in reading the error body or parsing it as a JSON object, including a
            // missing body, is caught and yields null.
            JsonParser().parse(e.response()?.errorBody()?.string()).asJsonObject
        } catch (t: Exception) {
            null
        }
    }
}

/*
 * Wraps a Retrofit call, forwarding every Call operation to it, and adds result-code reporting to
 * a parse listener. On execute or enqueue it reaches by reflection into the underlying OkHttp call
 * for its event listener and, if that is a LeiaResponseParseListener, tells it to delay logging
 * until the response is parsed. After a response arrives, the body's result code is reported to
 * that listener; failures report nothing.
 */
package com.kwai.middleware.leia

import com.kwai.middleware.leia.logger.LeiaResponseParseListener
import com.kwai.middleware.leia.response.LeiaResponse
import com.kwai.middleware.skywalker.log.DLog
import com.kwai.middleware.azeroth.utils.JavaCalls
import okhttp3.EventListener
import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeiaCall<T>(private val rawCall: Call<T?>) : Call<T?> {

    private var mEventListener: LeiaResponseParseListener? = null

    /**
     * Creating the request forces the OkHttp call that initEventListener later reads by
     * reflection.
     */
    init {
        // 预先创建底层 okhttp 请求
        rawCall.request()
    }

    private fun notifyResultCode(response: Response<T?>?) {
        if (mEventListener != null && mEventListener != null) {
            mEventListener!!.responseParseEnded(getResultCode(response))
        }
    }

    /**
     * Returns 0 when the response or body is null or the body is not a LeiaResponse; let runs even
     * for a null body, but the type check then fails.
     */
    private fun getResultCode(response: Response<T?>?): Int {
        var resultCode = 0
        response?.body().let {
            if (it is LeiaResponse<*>) {
                resultCode = it.resultCode
            }
        }
        return resultCode
    }

    /**
     * The clone starts without a listener; it is looked up again when the clone is executed or
     * enqueued.
     */
    override fun clone(): Call<T?> {
        return LeiaCall(rawCall.clone())
    }

    /**
     * The catch rethrows unchanged, so on failure no result code is reported.
     */
    override fun execute(): Response<T?> {
        initEventListener();
        return try {
            val response: Response<T?> = rawCall.execute()
            notifyResultCode(response)
            response
        } catch (e: Throwable) {
            throw e
        }
    }

    private fun initEventListener() {
        try {
            // Reads fields named rawCall and eventListener reflectively; any exception is logged
            // and leaves mEventListener as it was.
            val realRawCall: okhttp3.Call? = JavaCalls.getField(rawCall, "rawCall") as okhttp3.Call?
            if (realRawCall != null) {
                val eventListener: EventListener? = JavaCalls.getField(realRawCall, "eventListener")
                if (eventListener is LeiaResponseParseListener) {
                    mEventListener = eventListener
                }
            } else {
                DLog.w("the realRawCall is null")
            }
        } catch (e: Exception) {
            DLog.e(e)
        }
        if (mEventListener != null) {
            mEventListener!!.delayLogToResponseParsed()
        }
    }

    override fun enqueue(callback: Callback<T?>) {
        initEventListener();
        rawCall.enqueue(object : Callback<T?> {
            override fun onResponse(call: Call<T?>, response: Response<T?>) {
                // The result code is reported only after the caller's callback has returned.
                callback.onResponse(call, response)
                notifyResultCode(response)
            }

            override fun onFailure(call: Call<T?>, e: Throwable) {
                callback.onFailure(call, e)
            }
        })
    }

    override fun isExecuted(): Boolean {
        return rawCall.isExecuted();
    }

    override fun cancel() {
        rawCall.cancel()
    }

    override fun isCanceled(): Boolean {
        return rawCall.isCanceled()
    }

    override fun request(): Request {
        return rawCall.request()
    }

}

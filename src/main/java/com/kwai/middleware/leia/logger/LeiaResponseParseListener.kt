package com.kwai.middleware.leia.logger

import android.os.SystemClock
import java.io.IOException
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Response

/**
 * Reports one cost detail per call: at its end, or, when LeiaCall asked to wait for the body to
 * be parsed, once the result code is known.
 */
class LeiaResponseParseListener(private val logger: ILeiaLogger?) : EventListener() {
    private var startMs = 0L
    private var url = ""
    private var httpCode = 0
    private var delayed = false
    private var ended = false
    private var reported = false

    fun delayLogToResponseParsed() {
        delayed = true
    }

    fun responseParseEnded(resultCode: Int) {
        report(resultCode, null)
    }

    override fun callStart(call: Call) {
        startMs = SystemClock.elapsedRealtime()
        url = call.request().url().toString()
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        httpCode = response.code()
    }

    override fun callEnd(call: Call) {
        ended = true
        if (!delayed) report(0, null)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        report(0, ioe)
    }

    @Synchronized
    private fun report(resultCode: Int, error: Throwable?) {
        if (reported) return
        reported = true
        logger?.logApiCostDetail(
            LeiaApiCostDetail(url, httpCode, resultCode, SystemClock.elapsedRealtime() - startMs, error)
        )
    }
}

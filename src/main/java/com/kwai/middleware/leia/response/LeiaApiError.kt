package com.kwai.middleware.leia.response

import com.google.gson.JsonObject

/**
 * errorType tells where the call failed: HTTP (a non-2xx answer), RESULT (a result code other
 * than 1), NETWORK (no answer) or UNKNOWN.
 */
open class LeiaApiError(
    val errorType: String = TYPE_UNKNOWN,
    val httpCode: Int = 0,
    val httpMessage: String = "",
    val resultCode: Int = 0,
    val resultMessage: String = "",
    val responseBody: JsonObject? = null,
    cause: Throwable? = null
) : Exception("[$errorType] http $httpCode $httpMessage, result $resultCode $resultMessage", cause) {
    companion object {
        const val TYPE_HTTP = "HTTP"
        const val TYPE_RESULT = "RESULT"
        const val TYPE_NETWORK = "NETWORK"
        const val TYPE_UNKNOWN = "UNKNOWN"
    }
}

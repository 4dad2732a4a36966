/*
 * Subclasses LeiaApiError with the same seven fields and defaults, so Azeroth callers get an
 * Azeroth-typed error. fromLeia copies every field of an existing LeiaApiError into a new
 * AzerothApiError, cause included.
 */
package com.kwai.middleware.azeroth.net.response

import com.google.gson.JsonObject
import com.kwai.middleware.leia.response.LeiaApiError
import kotlin.jvm.JvmStatic

/**
 * Api Error
 */
class AzerothApiError(
    errorType: String = "UNKNOWN",
    httpCode: Int = 0,
    httpMessage: String = "",
    resultCode: Int = 0,
    resultMessage: String = "",
    responseBody: JsonObject? = null,
    cause: Throwable? = null
) : LeiaApiError(
    errorType,
    httpCode,
    httpMessage,
    resultCode,
    resultMessage,
    responseBody,
    cause
) {
    companion object {
        @JvmStatic
        fun fromLeia(e: LeiaApiError) = AzerothApiError(
            e.errorType, e.httpCode, e.httpMessage,
            e.resultCode, e.resultMessage, e.responseBody, e.cause
        )
    }
}

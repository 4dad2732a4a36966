/*
 * Wraps data already in hand as an AzerothResponse with resultCode 1, so it can be handled like a
 * network response.
 */
package com.kwai.middleware.azeroth.net.response

import com.kwai.middleware.leia.response.LeiaResponse
import kotlin.jvm.JvmStatic

class AzerothResponse<T> : LeiaResponse<T>() {
    companion object {
        @JvmStatic
        fun <T> buildByData(
            data: T,
            message: String = "Response from outer data"
        ): AzerothResponse<T> = AzerothResponse<T>().apply {
            this.resultCode = 1
            this.data = data
            this.message = message
        }
    }
}

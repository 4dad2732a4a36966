/*
 * Wraps a Leia instance, reading its OkHttp client and Retrofit on each access and creating
 * Retrofit service proxies from it; nested constants tag the expected response format.
 */
package com.kwai.middleware.azeroth.net

import com.kwai.middleware.leia.Leia
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class AzerothNetwork(val leia: Leia) {
    val okHttpClient: OkHttpClient
        get() = leia.okHttpClient

    val retrofit: Retrofit
        get() = leia.retrofit

    fun <T> buildApi(service: Class<T>): T {
        return retrofit.create(service)
    }

    /**
     * Source retention means the tag only marks Int values as meant to be AUTO, V1 or V2; nothing
     * enforces it at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class AzerothApiResponseType {
        companion object {
            const val AUTO = 0
            const val V1 = 1
            const val V2 = 2
        }
    }
}

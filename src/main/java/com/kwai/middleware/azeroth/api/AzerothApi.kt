/*
 * Declares the SDK config endpoint as a Retrofit service and builds it once, through
 * AzerothNetworkBuilder, under the name "azeroth".
 */
package com.kwai.middleware.azeroth.api

import com.google.gson.JsonObject
import com.kwai.middleware.azeroth.net.AzerothNetworkBuilder
import com.kwai.middleware.azeroth.net.response.AzerothResponse
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Azeroth's own API on the init params' hosts.
 */
object AzerothApi {
    interface Service {
        @FormUrlEncoded
        @POST("rest/zt/appsupport/sdk/config")
        fun getSDKConfig(@FieldMap params: Map<String, String>): Observable<AzerothResponse<JsonObject>>
    }

    @JvmStatic
    val api: Service by lazy {
        // Lazy, so the network is built on the first read of api, and later changes to the network
        // settings don't reach it.
        AzerothNetworkBuilder("azeroth").build().buildApi(Service::class.java)
    }
}

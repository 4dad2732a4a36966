/*
 * Bundles base URLs, parameter processing and extraction, an optional router, an ageon processor
 * and a network blocker, each with a default. The default blocker and customInterceptors both read
 * the init params at call time, not at construction.
 */
package com.kwai.middleware.azeroth.configs

import com.kwai.middleware.azeroth.Azeroth
import com.kwai.middleware.azeroth.net.handler.AzerothAgeonProcessor
import com.kwai.middleware.azeroth.net.handler.AzerothNetworkBlocker
import com.kwai.middleware.azeroth.net.handler.AzerothParamExtractor
import com.kwai.middleware.azeroth.net.handler.AzerothParamProcessorBuilder
import com.kwai.middleware.azeroth.net.handler.DefaultAzerothParamExtractor
import com.kwai.middleware.azeroth.net.router.AzerothApiRouter
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * The app-wide network settings every AzerothNetworkBuilder falls back to. By default the client
 * goes through the init params' reprocessOkHttpClientBuilder and custom interceptors.
 */
class AppNetworkConfig(
    val baseUrlList: List<String>? = null,
    val paramProcessorBuilder: AzerothParamProcessorBuilder = AzerothParamProcessorBuilder(),
    val extractor: AzerothParamExtractor = DefaultAzerothParamExtractor(),
    val router: AzerothApiRouter? = null,
    val ageonProcessor: AzerothAgeonProcessor? = null,
    val networkBlocker: AzerothNetworkBlocker? = object : AzerothNetworkBlocker() {
        override fun onBuildOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder {
            // Passes the builder to the host's hook when API requester params exist. Before init,
            // the builder comes back unchanged.
            Azeroth.get().initParams?.apiRequesterParams?.reprocessOkHttpClientBuilder(builder)
            return builder
        }
    }
) {
    val customInterceptors: List<Interceptor>
        get() = Azeroth.get().initParams?.apiRequesterParams?.customApiInterceptors.orEmpty()
}

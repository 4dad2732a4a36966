/*
 * Routes every public call through handler(), so whichever call comes first builds the single
 * SDKHandler from the constructor's config. ensureInit only forces that build early.
 */
package com.kwai.middleware.azeroth.bridge

import com.kwai.middleware.azeroth.sdk.AzerothSDKHandlerConfig
import com.kwai.middleware.azeroth.sdk.SDKHandler
import io.reactivex.Observable
import java.lang.reflect.Type

/**
 * Azeroth's config manager: creates the SDK config handler on first use and answers from it.
 */
class SDKConfigBridge(private val config: AzerothSDKHandlerConfig) {
    private var handler: SDKHandler? = null

    @Synchronized
    private fun handler(): SDKHandler = handler ?: SDKHandler(config).also { handler = it }

    fun ensureInit() {
        handler()
    }

    fun getSDKConfig(name: String): String = handler().getSDKConfig(name)

    fun <T> getSDKConfig(name: String, type: Type): T? = handler().getSDKConfig(name, type)

    fun registerSDKConfigEvent(name: String): Observable<String> = handler().registerSDKConfigEvent(name)

    fun refreshSDKConfig() = handler().refreshSDKConfig()
}

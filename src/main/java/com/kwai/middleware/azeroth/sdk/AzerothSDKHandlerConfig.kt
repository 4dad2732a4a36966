/*
 * Holds the auto-sync switch, the sync interval in milliseconds and an optional supplier of extra
 * request parameters, with chainable setters that each return this same instance.
 */
package com.kwai.middleware.azeroth.sdk

import com.kwai.middleware.skywalker.function.Supplier

class AzerothSDKHandlerConfig {

    companion object {
        const val DEFAULT_INTERVAL_AUTO_SYNC = 30 * 1000L // 30 seconds
    }

    var isAutoSync: Boolean = true
        private set
    var autoSyncInterval: Long = DEFAULT_INTERVAL_AUTO_SYNC
        private set
    /**
     * Read at each SDK config request; null means no extra parameters are sent.
     */
    var extraRequestParams: Supplier<Map<String, String>>? = null
        private set

    fun setAutoSync(autoSync: Boolean) = apply { this.isAutoSync = autoSync }

    fun setAutoSyncInterval(interval: Long) =
        apply { this.autoSyncInterval = interval }

    fun setSyncParamExtractor(synParamBuilder: Supplier<Map<String, String>>?) =
        apply { this.extraRequestParams = synParamBuilder }
}

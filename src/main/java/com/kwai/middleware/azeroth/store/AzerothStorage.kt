/*
 * Stores the SDK config map as one JSON string under a single key in a named shared-preferences
 * wrapper. The getter parses it anew on every read, and putSDKConfig replaces the whole map.
 */
package com.kwai.middleware.azeroth.store

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.kwai.middleware.azeroth.Azeroth2

/**
 * Azeroth's own saved state: the last SDK config, kept as one JSON map.
 */
class AzerothStorage(context: Context) {
    private val store = AzerothSharedPreferences(context, "azeroth_storage")

    val sdkConfig: Map<String, String>
        get() {
            val json = store.getString(KEY_SDK_CONFIG, "")
            // A missing value comes back as the default "" and gives an empty map; a stored JSON
            // null also ends as an empty map through the elvis after fromJson.
            if (json.isEmpty()) return emptyMap()
            return try {
                Azeroth2.gson.fromJson<Map<String, String>>(json, object : TypeToken<Map<String, String>>() {}.type)
                        ?: emptyMap()
            } catch (e: Exception) {
                store.logOrThrow("Bad sdk config: ${e.message}")
                emptyMap()
            }
        }

    fun putSDKConfig(config: Map<String, String>) {
        store.putString(KEY_SDK_CONFIG, Azeroth2.gson.toJson(config))
    }

    private companion object {
        const val KEY_SDK_CONFIG = "sdk_config"
    }
}

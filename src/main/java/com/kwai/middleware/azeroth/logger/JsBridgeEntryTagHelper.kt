/*
 * Routes JSON bridge requests that set, clear, consume or read entry tags to the Azeroth logger,
 * and answers each with the logger's current entry-tag list. handleJSInterfaceParams parses the
 * request's "type" and "params" fields and hands off to one operation method. Each operation
 * method catches its own errors, logs them in debug mode, and then either rethrows or carries on,
 * depending on mThrowException. A rethrown error also reaches the dispatcher's catch, which
 * reports it to Azeroth2.debugger and then returns an empty list or rethrows again.
 */
package com.kwai.middleware.azeroth.logger

import android.app.Activity
import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.kwai.middleware.azeroth.Azeroth
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.utils.CommonUtils
import com.kwai.middleware.azeroth.utils.JsonUtils

open class JsBridgeEntryTagHelper {
    companion object {
        const val TAG = "JsBridgeEntryTagHelper"
    }

    /**
     * When true, failures propagate to the caller; when false, they are swallowed and a list is
     * still returned. The no-argument constructor sets it from the SDK debug mode.
     */
    @JvmField
    var mThrowException: Boolean
    @JvmField
    var mContainer: String

    constructor() {
        mThrowException = Azeroth.get().isDebugMode
        mContainer = "H5"
    }

    constructor(throwException: Boolean, container: String) {
        mThrowException = throwException
        mContainer = container
    }

    open fun handleJSInterfaceParams(activity: Activity?, params: String?): List<Map<String, JsonElement>> {
        return handleJSInterfaceParams(activity, params, false)
    }

    /**
     * Expects a JSON object such as {"type":"clearEntryTag","params":{...}}. For the three
     * operation types, "params" is forced non-null, so a request without it raises
     * NullPointerException, which lands in the catch below.
     */
    open fun handleJSInterfaceParams(activity: Activity?, params: String?, isEmbed: Boolean): List<Map<String, JsonElement>> {
        try {
            val root = JsonUtils.JSON_PARSER.parse(params)
            val rootObject = root.asJsonObject
            val type = JsonUtils.optString(rootObject, "type", "")
            val typeParams = JsonUtils.optElement(rootObject, "params")
            // A missing type reads as "", so it falls to the else branch together with unknown
            // types. That branch throws, and the catch turns the error into an empty list unless
            // mThrowException is set.
            when (type) {
                "setPendingEntryTag" -> {
                    return setPendingEntryTag(activity, typeParams!!)
                }
                "clearEntryTag" -> {
                    return clearEntryTag(activity, typeParams!!)
                }
                "consumeEntryTag" -> {
                    return consumeEntryTag(activity, typeParams!!)
                }
                "getEntryTags" -> {
                    return getEntryTags()
                }
                else -> throw IllegalArgumentException("type don't exist mapping")
            }
        } catch (e: Exception) {
            Azeroth2.debugger.e(e)
            if (!mThrowException) {
                return emptyList()
            } else {
                throw e
            }
        }
    }

    /**
     * Returns the logger's tag list directly. On error it logs only in debug mode, then returns an
     * empty list or rethrows according to mThrowException.
     */
    open fun getEntryTags(): List<Map<String, JsonElement>> {
        try {
            return Azeroth.get().logger.entryTags
        } catch (e: Exception) {
            if (Azeroth.get().isDebugMode) {
                Log.e(TAG, "", e)
            }
            if (!mThrowException) {
                return emptyList()
            } else {
                throw e
            }
        }
    }

    /**
     * Reads params.entryTag as a string-to-JSON map through Gson. It builds a holder that pairs
     * this map with the page tag derived from the activity and params, and registers it as
     * pending. Unlike the dispatcher, a swallowed failure here still returns the logger's current
     * tags rather than an empty list.
     */
    open fun setPendingEntryTag(activity: Activity?, data: JsonElement): List<Map<String, JsonElement>> {
        try {
            val params: JsonObject = data.asJsonObject
            val entryJo: JsonElement? = JsonUtils.optElement(params, "entryTag")
            val entryTag: Map<String, JsonElement?> = CommonUtils.GSON.fromJson(entryJo, object : TypeToken<Map<String, JsonElement?>?>() {}.type)
            Azeroth.get().logger.setPendingEntryTag(EntryTagHolder.builder()
                    .pageTag(JsBridgeLogger.buildPageTag(activity, params))
                    .addTagMap(entryTag)
                    .build())
        } catch (e: Exception) {
            if (Azeroth.get().isDebugMode) {
                Log.e(TAG, "", e)
            }
            if (mThrowException) {
                throw e
            }
        }
        return Azeroth.get().logger.entryTags
    }

    open fun consumeEntryTag(activity: Activity?, data: JsonElement): List<Map<String, JsonElement>> {
        try {
            val params: JsonObject = data.asJsonObject
            // An absent subPage is passed as an empty string.
            Azeroth.get().logger.consumeEntryTag(JsBridgeLogger.buildPageTag(activity, params), JsonUtils.optString(params, "subPage", ""))
        } catch (e: Exception) {
            if (Azeroth.get().isDebugMode) {
                Log.e(TAG, "", e)
            }
            if (mThrowException) {
                throw e
            }
        }
        return Azeroth.get().logger.entryTags
    }

    open fun clearEntryTag(activity: Activity?, data: JsonElement): List<Map<String, JsonElement>> {
        try {
            val params: JsonObject = data.asJsonObject
            // An absent subPage is passed as "" and an absent containSelf as false.
            Azeroth.get().logger.clearEntryTag(JsBridgeLogger.buildPageTag(activity, params), JsonUtils.optString(params, "subPage", ""),
                    JsonUtils.optBoolean(params, "containSelf", false))
        } catch (e: Exception) {
            if (Azeroth.get().isDebugMode) {
                Log.e(TAG, "", e)
            }
            if (mThrowException) {
                throw e
            }
        }
        return Azeroth.get().logger.entryTags
    }
}

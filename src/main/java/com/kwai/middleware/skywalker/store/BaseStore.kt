/*
 * Abstract string access to a SharedPreferences file that subclasses supply. Reads fall back to
 * the default value, and a key that holds another type is reported through logOrThrow.
 */
package com.kwai.middleware.skywalker.store

import android.content.Context
import android.content.SharedPreferences

/**
 * A key-value store kept in a SharedPreferences file that subclasses supply.
 */
abstract class BaseStore {
    abstract fun getStore(): SharedPreferences

    abstract fun logOrThrow(msg: String)

    abstract fun reload(context: Context)

    fun getString(key: String, defValue: String): String {
        return try {
            getStore().getString(key, defValue) ?: defValue
        } catch (e: ClassCastException) {
            // If logOrThrow returns instead of throwing, the default value is returned.
            logOrThrow("Value of $key is not a string.")
            defValue
        }
    }

    fun putString(key: String, value: String) {
        // apply updates the in-memory values at once and writes to disk asynchronously.
        getStore().edit().putString(key, value).apply()
    }
}

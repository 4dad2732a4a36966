package com.kwai.middleware.skywalker.store

import android.content.Context

/**
 * Makes the store of a given name.
 */
abstract class BaseStoreBuilder {
    abstract fun build(context: Context, name: String): BaseStore
}

package com.kwai.middleware.skywalker.function

/**
 * Gives a value each time it is asked, so callers read the current setting rather than a copy.
 */
fun interface Supplier<T> {
    fun get(): T
}

package com.kwai.middleware.leia.handler

import okhttp3.EventListener
import okhttp3.Interceptor

/**
 * Supplies an extra innermost interceptor and event listener factory; none by default.
 */
abstract class LeiaAegonProcessor {
    open fun getAegonInterceptor(): Interceptor? = null

    open fun getAegonEventListenerFactory(): EventListener.Factory? = null
}

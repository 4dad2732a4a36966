package com.kwai.middleware.leia.logger

import okhttp3.Call
import okhttp3.EventListener

/**
 * Gives each call a LeiaResponseParseListener that reports the call's cost to the logger.
 */
open class LeiaEventListenerFactory : EventListener.Factory {
    private var mLogger: ILeiaLogger? = null

    fun setLogger(logger: ILeiaLogger?) {
        mLogger = logger
    }

    override fun create(call: Call): EventListener = LeiaResponseParseListener(mLogger)
}

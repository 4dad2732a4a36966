/*
 * Message-bus event reporting an app lifecycle stage as a type string, stamped when built.
 */
package com.kwai.middleware.azeroth.event

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class AppLifeEvent(val type: String) : BaseMessageEvent() {

    companion object {
        const val ON_CREATE = "ON_CREATE"
        const val ON_DESTROY = "ON_DESTROY"
        const val ON_START = "ON_START"
        const val ON_STOP = "ON_STOP"
        const val ON_RESUME = "ON_RESUME"
        const val ON_PAUSE = "ON_PAUSE"
    }

    /**
     * Wall-clock milliseconds, fixed when the event is constructed rather than when it is posted.
     */
    val timestamp = System.currentTimeMillis()
}

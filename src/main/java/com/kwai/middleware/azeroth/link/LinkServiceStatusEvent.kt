/*
 * Bus event that reports a service status as a plain String, using the CONNECTED and DISCONNECTED
 * constants; componentName may be null.
 */
package com.kwai.middleware.azeroth.link

import android.content.ComponentName

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class LinkServiceStatusEvent(
        /**
         * 服务状态
         */
        val status: String,
        /**
         * componentName
         */
        val componentName: ComponentName?) : BaseMessageEvent() {
    companion object {
        const val SERVICE_STATUS_CONNECTED = "CONNECTED"
        const val SERVICE_STATUS_DISCONNECTED = "DISCONNECTED"
    }
}

/*
 * Bus event that reports link status as a String, using the ONLINE, OFFLINE and ERROR constants;
 * cause defaults to null and can carry an exception.
 */
package com.kwai.middleware.azeroth.link

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class LinkStatusEvent(
        /**
         * 状态
         */
        val status: String,
        /**
         * 异常信息
         */
        val cause: Exception? = null) : BaseMessageEvent() {

    companion object {
        /**
         * link连接
         */
        const val LINK_STATUS_ONLINE = "ONLINE"
        /**
         * link断链
         */
        const val LINK_STATUS_OFFLINE = "OFFLINE"
        /**
         * 异常
         */
        const val LINK_STATUS_ERROR = "ERROR"
    }
}

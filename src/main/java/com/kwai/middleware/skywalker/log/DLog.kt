/*
 * Forwards each call to the ILogger held in logger, and drops every message while that field is
 * null. The one-argument e overloads supply an UnknownError or a null message and route through
 * e(msg, e).
 */
package com.kwai.middleware.skywalker.log

/**
 * @Description: 日志打印
 */
object DLog {

    var logger: ILogger? = null

    /**
     * INFO级别日志
     */
    fun i(msg: String?) {
        logger?.i(msg)
    }

    /**
     * VERBOSE级别日志
     */
    fun v(msg: String?) {
        logger?.v(msg)
    }

    /**
     * DEBUG级别日志
     */
    fun d(msg: String?) {
        logger?.d(msg)
    }

    /**
     * WARNING级别日志
     */
    fun w(msg: String?) {
        logger?.w(msg)
    }

    /**
     * 错误日志
     */
    fun e(msg: String?, e: Throwable) {
        logger?.e(msg, e)
    }

    /**
     * 错误日志
     */
    fun e(msg: String?) {
        e(msg, UnknownError())
    }

    /**
     * 错误日志
     */
    fun e(e: Throwable) {
        e(null, e)
    }

}

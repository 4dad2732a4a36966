/*
 * The sink DLog forwards to: one method per level, and errors also take a Throwable.
 */
package com.kwai.middleware.skywalker.log

interface ILogger {

    fun i(msg: String?)

    fun d(msg: String?)

    fun v(msg: String?)

    fun w(msg: String?)

    fun e(msg: String?, e: Throwable)

}

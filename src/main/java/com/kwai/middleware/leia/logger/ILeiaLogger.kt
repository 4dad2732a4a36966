/*
 * Receives Leia's log output: text lines such as the curl dump, and one LeiaApiCostDetail per
 * call.
 */
package com.kwai.middleware.leia.logger

interface ILeiaLogger {
    fun log(msg: String, e: Throwable?)

    fun logApiCostDetail(detail: LeiaApiCostDetail)
}

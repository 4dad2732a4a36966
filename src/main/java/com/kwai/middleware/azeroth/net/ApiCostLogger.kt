package com.kwai.middleware.azeroth.net

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.leia.logger.LeiaApiCostDetail

/**
 * Receives the cost of each API call of a network.
 */
interface IApiCostLogger {
    fun logApiCost(detail: LeiaApiCostDetail)
}

/**
 * Writes each API call's cost to Azeroth's debug log.
 */
class DefaultApiCostLogger : IApiCostLogger {
    override fun logApiCost(detail: LeiaApiCostDetail) {
        Azeroth2.debugger.d("api cost ${detail.totalCostMs} ms, http ${detail.httpCode}, " +
                "result ${detail.resultCode}: ${detail.url}")
    }
}

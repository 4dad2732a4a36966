package com.kwai.middleware.leia.logger

/**
 * What one call cost: its url, HTTP code (0 without a response), result code of the parsed body,
 * total time and the error that ended it, if any.
 */
data class LeiaApiCostDetail(
    val url: String,
    val httpCode: Int,
    val resultCode: Int,
    val totalCostMs: Long,
    val error: Throwable?
)

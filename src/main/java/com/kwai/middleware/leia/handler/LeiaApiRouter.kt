package com.kwai.middleware.leia.handler

import okhttp3.Request
import okhttp3.Response

/**
 * Chooses the base url each request goes to, and moves on after a server failure.
 */
abstract class LeiaApiRouter {
    abstract fun getCurrentBaseUrl(request: Request): String

    abstract fun nextBaseUrl(response: Response)
}

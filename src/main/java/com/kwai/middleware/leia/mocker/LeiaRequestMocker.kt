package com.kwai.middleware.leia.mocker

import okhttp3.Request
import okhttp3.Response

/**
 * Gives a made-up response for a request, or null to send it for real.
 */
abstract class LeiaRequestMocker {
    abstract fun mock(request: Request): Response?
}

/*
 * Plugs Azeroth's response into the Leia adapter: the response type code passes unchanged to
 * LeiaResponseAdapter, and newResponse() supplies an AzerothResponse object.
 */
package com.kwai.middleware.azeroth.net

import com.kwai.middleware.azeroth.net.response.AzerothResponse
import com.kwai.middleware.leia.handler.LeiaResponseAdapter
import com.kwai.middleware.leia.response.LeiaResponse

/**
 * Reads AzerothResponse bodies in the layout of [AzerothNetwork.AzerothApiResponseType].
 */
class AzerothResponseAdapter(responseType: Int) : LeiaResponseAdapter(responseType) {
    override fun newResponse(): LeiaResponse<Any?> = AzerothResponse()
}

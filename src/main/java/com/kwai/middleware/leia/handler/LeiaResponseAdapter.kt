package com.kwai.middleware.leia.handler

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.kwai.middleware.leia.Leia
import com.kwai.middleware.leia.response.LeiaResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Reads a response in either server layout: V2 keeps the payload under "data"; V1 puts it beside
 * "result" at the top level. AUTO takes V2 when a "data" member is present.
 */
open class LeiaResponseAdapter(private val responseType: Int) : JsonDeserializer<LeiaResponse<*>> {

    protected open fun newResponse(): LeiaResponse<Any?> = LeiaResponse()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LeiaResponse<*> {
        val root: JsonObject = json.asJsonObject
        val response = newResponse()
        response.resultCode = root.get("result")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        response.message = (root.get("error_msg") ?: root.get("message"))?.takeIf { it.isJsonPrimitive }?.asString
        val v2 = when (responseType) {
            Leia.LeiaResponseType.V1 -> false
            Leia.LeiaResponseType.V2 -> true
            else -> root.has("data")
        }
        val payload: JsonElement? = if (v2) root.get("data") else root
        val dataType: Type = (typeOfT as? ParameterizedType)?.actualTypeArguments?.get(0) ?: JsonElement::class.java
        response.data = payload?.let { context.deserialize<Any?>(it, dataType) }
        return response
    }
}

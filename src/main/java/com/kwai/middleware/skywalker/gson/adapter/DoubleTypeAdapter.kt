/*
 * Reads a JSON number or string as a Double. It returns 0.0 for a JSON null, an empty or "null"
 * string, or any value that fails to parse, and writing passes the number through unchanged.
 */
package com.kwai.middleware.skywalker.gson.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * @Description: 容错的double解析，空串、"null"及解析失败时返回0.0
 */

class DoubleTypeAdapter : TypeAdapter<Number?>() {
    override fun write(out: JsonWriter?, value: Number?) {
        out?.value(value)
    }

    override fun read(`in`: JsonReader?): Number {
        if (`in` == null) {
            return 0.0
        }
        return if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            0.0
        } else try {
            // nextString also accepts number tokens, so 3.5 and "3.5" both become 3.5. A boolean
            // token throws here and falls into the catch.
            val result = `in`.nextString()
            if ("" == result || result.equals("null", ignoreCase = true)) {
                0.0
            } else result.toDouble()
        } catch (ignore: java.lang.Exception) {
            0.0
        }
    }
}

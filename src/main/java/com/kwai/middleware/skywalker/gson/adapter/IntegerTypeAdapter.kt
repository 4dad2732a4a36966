/*
 * Reads a JSON number or string as an Int. It gives 0 for a JSON null, for an empty, "null" or
 * "0.0" string, or for anything toInt() rejects, and writing passes the number through unchanged.
 */
package com.kwai.middleware.skywalker.gson.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class IntegerTypeAdapter : TypeAdapter<Number?>() {
    override fun write(out: JsonWriter?, value: Number?) {
        out?.value(value)
    }

    override fun read(`in`: JsonReader?): Number {
        if (`in` == null) {
            return 0
        }
        return if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            0
        } else try {
            val result = `in`.nextString()
            // Only the exact text 0.0 is special-cased. For example 3.0 or 1.5 fail toInt() and
            // become 0 through the catch, as does 3000000000, which is beyond Int range.
            if ("" == result || result.equals("null", ignoreCase = true) || result.equals(
                    "0.0",
                    ignoreCase = true
                )
            ) {
                0
            } else result.toInt()
        } catch (ignore: java.lang.Exception) {
            0
        }
    }
}

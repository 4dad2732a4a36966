/*
 * Result of a web function that Gson serializes as a numeric result code plus an optional message.
 */
package com.kwai.middleware.azeroth.web.function

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

open class KwaiWebFunctionResult {

  @SerializedName("result")
  @JvmField
  var result: Int = 0

  @SerializedName("message")
  @JvmField
  var message: String? = null
}

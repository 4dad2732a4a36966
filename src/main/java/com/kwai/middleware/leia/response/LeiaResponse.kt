package com.kwai.middleware.leia.response

import com.google.gson.annotations.SerializedName

/**
 * A server answer: result code 1 is success and carries data; any other code carries a message.
 */
open class LeiaResponse<T> {
    @SerializedName("result")
    var resultCode: Int = 0

    @SerializedName("data")
    var data: T? = null

    @SerializedName(value = "error_msg", alternate = ["message"])
    var message: String? = null
}

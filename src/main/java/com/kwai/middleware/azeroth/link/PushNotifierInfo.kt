/*
 * Gson-mapped push instruction whose action and extraData both default to empty; isUploadLogAction
 * checks whether action equals "uploadlog".
 */
package com.kwai.middleware.azeroth.link

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class PushNotifierInfo {
    @SerializedName("action")
    @JvmField
    var action = ""

    @SerializedName("extraData")
    @JvmField
    var extraData = ""

    fun isUploadLogAction() = ACTION_UPLOAD_LOG == action

    companion object {
        const val ACTION_UPLOAD_LOG = "uploadlog"
    }
}

/*
 * Wraps Azeroth2.logger so that custom stat and exception events are stamped with this helper's
 * sdkName and an always-empty subBiz. Every call does nothing when that logger is null.
 */
package com.kwai.middleware.azeroth.logger

import com.kwai.middleware.azeroth.Azeroth2

/**
 * Help consumer to call [IKwaiLogger]
 *
 * @param sdkName Necessary for create it to help you log
 */
class KwaiLoggerHelper(
        @JvmField val sdkName: String
) {

    @JvmField
    val subBiz: String = ""

    fun addCustomStatEvent(key: String, value: String?) {
        Azeroth2.logger?.addCustomStatEvent(CustomStatEvent.builder()
                .commonParams(CommonParams.builder().sdkName(sdkName).subBiz(subBiz).build())
                .key(key)
                .value(value)
                .build())
    }

    /**
     * The event key uses the sdkName parameter, while the common params keep the property. For
     * example, ("push", 120) gives key "sdk_init_duration_push" with value "120". Empty names and
     * durations of zero or less are dropped.
     */
    fun logSdkInitDuration(sdkName: String, duration: Long) {
        if (sdkName.isEmpty() || duration <= 0) {
            return
        }
        addCustomStatEvent("sdk_init_duration_$sdkName", duration.toString())
    }

    fun logMethodDuration(method: String, duration: Long) {
        if (method.isEmpty() || duration <= 0) {
            return
        }
        addCustomStatEvent("method_duration_$method", duration.toString())
    }

    fun addExceptionEvent(throwable: Throwable) {
        Azeroth2.logger?.addExceptionEvent(sdkName, subBiz, throwable)
    }
}

package com.kwai.middleware.skywalker.utils

import android.content.Intent
import java.io.Serializable

object IntentUtils {
    /**
     * Null for a null intent or when the extra cannot be read (e.g. a class the process lacks).
     */
    @JvmStatic
    fun getSerializableExtra(intent: Intent?, key: String): Serializable? {
        return try {
            intent?.getSerializableExtra(key)
        } catch (e: Exception) {
            null
        }
    }
}

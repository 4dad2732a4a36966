package com.kwai.middleware.azeroth.utils

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts sensitive request params (location) when the host asks for it.
 */
object EncryptParamHandler {
    private val key: SecretKeySpec by lazy {
        SecretKeySpec(MessageDigest.getInstance("MD5").digest("azeroth-param".toByteArray()), "AES")
    }

    /**
     * AES with the fixed key, Base64 without line breaks.
     */
    @JvmStatic
    fun encryptWithFix(value: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(value.toByteArray()), Base64.NO_WRAP)
    }
}

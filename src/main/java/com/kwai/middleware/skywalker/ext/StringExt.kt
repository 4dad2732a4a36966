/*
 * String helpers: MD5 or SHA1 digests of the UTF-8 bytes rendered by toHex, empty-to-null
 * conversion, and null-tolerant case-insensitive comparisons.
 */
package com.kwai.middleware.skywalker.ext

import java.nio.charset.Charset
import java.security.MessageDigest

fun String.toMD5(): String {
  try {
    val digest = MessageDigest.getInstance("MD5")
    digest.update(this.toByteArray(Charset.forName("UTF-8")))
    val md5Bytes = digest.digest()
    return md5Bytes.toHex()
  } catch (e: Exception) {
    return ""
  }
}

fun String.toSHA1(): String {
  try {
    val digest = MessageDigest.getInstance("SHA1")
    digest.update(this.toByteArray(Charset.forName("UTF-8")))
    val sha1Bytes = digest.digest()
    return sha1Bytes.toHex()
  } catch (e: Exception) {
    return ""
  }
}

fun String?.nullIfEmpty() =
  if (this.isNullOrEmpty()) null else this

/**
 * Two nulls compare equal, while null against an empty string does not.
 */
fun String?.equalsIgnoreCase(value: String?) =
  this.equals(value, true)

fun String?.notEqualsIgnoreCase(value: String?) =
  !this.equals(value, true)

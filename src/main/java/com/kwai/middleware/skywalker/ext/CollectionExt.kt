package com.kwai.middleware.skywalker.ext

/**
 * Adds every element of [elements] when it is not null.
 */
fun <T> MutableCollection<T>.addAllIfExist(elements: Collection<T>?) {
    elements?.let { addAll(it) }
}

/**
 * Lowercase hex, two digits a byte.
 */
fun ByteArray.toHex(): String {
    val sb = StringBuilder(size * 2)
    for (b in this) {
        sb.append(String.format("%02x", b.toInt() and 0xff))
    }
    return sb.toString()
}

/*
 * Value type for a signal's sub-business, command, uid and payload. Its equality treats an empty
 * sub-business as the main one and compares the payload by content.
 */
package com.kwai.middleware.azeroth.link

import java.util.Arrays

import kotlin.jvm.JvmField

class LinkSignal(
        // 子业务
        @JvmField val subBiz: String = "",
        // 指令
        @JvmField val command: String = "",
        // 用户Id
        @JvmField val uid: String = "",
        // 业务数据
        @JvmField val data: ByteArray? = null
) {
    companion object {
        // 默认主业务
        const val MAIN_BIZ = "0"
    }

    /**
     * Maps null or empty to MAIN_BIZ "0", so a subBiz of "" and one of "0" compare and hash the
     * same.
     */
    private fun getSubBiz(subBiz: String?) = if ((subBiz == null || subBiz.isEmpty())) MAIN_BIZ else subBiz

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as LinkSignal

        if (getSubBiz(subBiz) != getSubBiz(other.subBiz)) return false
        if (command != other.command) return false
        if (uid != other.uid) return false
        // Arrays are compared by content: two nulls count as equal, and one null against a
        // non-null array counts as unequal.
        if (data != null) {
            if (other.data == null) return false
            if (!Arrays.equals(data, other.data)) return false
        } else if (other.data != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the normalized sub-business and uses Arrays.hashCode, so the hash agrees with
        // equals.
        var result = getSubBiz(subBiz).hashCode()
        result = 31 * result + command.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + (data?.let { Arrays.hashCode(it) } ?: 0)
        return result
    }
}

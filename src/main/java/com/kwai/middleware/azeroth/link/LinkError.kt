/*
 * Exception carrying a numeric link error code and an optional message, with the known codes
 * listed as constants in the companion.
 */
package com.kwai.middleware.azeroth.link

class LinkError(
    // 错误码
    val errorCode: Int = -1,
    // 错误信息
    val errorMessage: String? = "none"
) : Exception() {

    /**
     * The message is built from toString, so a default LinkError() reads "[Azeroth Link Error] -1
     * - none".
     */
    override val message: String?
        get() = toString()

    override fun toString(): String {
        return "[Azeroth Link Error] $errorCode - $errorMessage"
    }

    /**
     * The codes run from 0 to 14, plus -1 for unknown; the default errorCode of -1 equals
     * ERROR_UNKNOWN.
     */
    companion object {

        // 未知错误
        const val ERROR_UNKNOWN = -1
        // 无异常
        const val NO_ERROR = 0
        // 停机
        const val ERROR_SHUT_DOWN = 1
        // 缓存消息超时
        const val ERROR_CACHE_TIMEOUT = 2
        // 发送信息超时
        const val ERROR_TRANSFER_TIMEOUT = 3
        // 网络错误
        const val ERROR_NETWORK_BROKEN = 4
        // 已取消
        const val ERROR_CANCELLED = 5
        // 未登录
        const val ERROR_LOGOUT = 6
        // 非法uid
        const val ERROR_INVALID_ACCOUNT = 7
        // token过期
        const val ERROR_TOKEN_EXPIRED = 8
        // RACE失败
        const val ERROR_NO_ACCESS_POINTS_FOUND = 9
        // RACE失败
        const val ERROR_OUT_OF_ACCESS_POINTS = 10
        // 非法请求
        const val ERROR_INVALID_REQUEST = 11
        // 协议错误
        const val ERROR_PROTOCOL = 12
        // 无网络
        const val ERROR_NO_NETWORK = 13
        // 操作间隔太短
        const val ERROR_INTERVAL = 14
    }
}

/*
 * Supplies account and device facts to the parameter pipeline. The context and account fields come
 * from the global Azeroth2 state, and a missing account yields empty strings instead of null.
 * Subclasses must provide getOaid; the other flags have fixed defaults they may override.
 */
package com.kwai.middleware.azeroth.net.handler

import android.content.Context

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.leia.handler.LeiaParamExtractor

/**
 * 提取业务参数的抽象类
 */
@Suppress("TooManyFunctions")
abstract class AzerothParamExtractor : LeiaParamExtractor() {

    override fun getAppContext(): Context {
        return Azeroth2.appContext
    }

    override fun getUserId(): String {
        return Azeroth2.account?.userId ?: ""
    }

    override fun getSecurity(): String {
        return Azeroth2.account?.security ?: ""
    }

    override fun getServiceToken(): String {
        return Azeroth2.account?.serviceToken ?: ""
    }

    open fun getUserPassToken(): String {
        return Azeroth2.account?.userPassToken ?: ""
    }

    /**
     * AzerothParamProcessor checks this to decide whether latitude and longitude are encrypted
     * before they go into the query.
     */
    open fun isSensitiveParamsEncrypted(): Boolean {
        return false
    }

    abstract fun getOaid(): String

    /**
     * When true, processSignature must obtain a non-empty sig3 or it throws.
     */
    open fun enableSig3(): Boolean {
        return false
    }

    open fun agreePrivacy(): Boolean {
        return true
    }

    open fun isLowPhone(): Boolean {
        return false
    }

    open fun isDarkMode(): Boolean {
        return false
    }

    open fun isLowPower(): Boolean {
        return false
    }

    /**
     * 是否处于crashFailOver状态
     */
    open fun isCrashFailOver(): Boolean {
        return false
    }

    /**
     *  当前是否运行在arm64模式
     */
    open fun isArm64(): Boolean {
        return true
    }

    /**
     *  当前是否支持arm64模式
     */
    open fun isSupportArm64(): Boolean {
        return true
    }

    /**
     * 判断存储空间是否不足
     */
    open fun isLowDiskMode(): Boolean {
        return false
    }


}

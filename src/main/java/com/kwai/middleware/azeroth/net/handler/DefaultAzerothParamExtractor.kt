/*
 * Answers each AzerothParamExtractor query from the InitCommonParams held by the Azeroth
 * singleton. A null string becomes "", and phone model and system version are filled from
 * android.os.Build when the host left them empty.
 */
package com.kwai.middleware.azeroth.net.handler

import android.os.Build
import com.kwai.middleware.azeroth.Azeroth
import com.kwai.middleware.azeroth.configs.InitCommonParams

/**
 * Reads the common params the host gave Azeroth.get().init.
 */
open class DefaultAzerothParamExtractor : AzerothParamExtractor() {
    /**
     * Looked up through Azeroth.get() on every access rather than stored, so each getter reads
     * whatever commonParams the singleton holds at call time.
     */
    private val params: InitCommonParams
        get() = Azeroth.get().commonParams

    override fun getOaid(): String = params.oaid ?: ""

    override fun getServiceId(): String = params.passportServiceID ?: ""

    override fun getDeviceId(): String = params.deviceId ?: ""

    override fun getGlobalId(): String = params.globalId ?: ""

    override fun getProductName(): String = params.productName ?: ""

    override fun getPlatform(): String = params.platform ?: ""

    override fun getAppFullVersion(): String = params.appVersion ?: ""

    override fun getAppShortVersion(): String = params.version ?: ""

    override fun getChannel(): String = params.channel ?: ""

    override fun getLanguage(): String = params.language ?: ""

    override fun getCountryIso(): String = params.countryIso ?: ""

    /**
     * Both null and empty fall back here, unlike the getters above, which fall back only on null;
     * for example manufacturer M and model X give "M(X)".
     */
    override fun getPhoneModel(): String = params.manufacturerAndModel.takeUnless { it.isNullOrEmpty() }
            ?: "${Build.MANUFACTURER}(${Build.MODEL})"

    /**
     * A release of 13 with no sysRelease gives "ANDROID_13".
     */
    override fun getSystemVersion(): String = params.sysRelease.takeUnless { it.isNullOrEmpty() }
            ?: "ANDROID_${Build.VERSION.RELEASE}"

    override fun getLatitude(): Double = params.latitude

    override fun getLongitude(): Double = params.longitude

    override fun isSensitiveParamsEncrypted(): Boolean = params.isSensitiveParamsEncrypted

    /**
     * False when initParams or its apiRequesterParams is null.
     */
    override fun enableSig3(): Boolean = Azeroth.get().initParams?.apiRequesterParams?.enableSecuritySig3() ?: false

    override fun agreePrivacy(): Boolean = params.isAgreePrivacy

    override fun isLowPhone(): Boolean = params.isLowPhone
}

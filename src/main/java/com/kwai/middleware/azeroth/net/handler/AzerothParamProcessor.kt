/*
 * Builds the common cookies, headers, query fields, post fields and signatures for outgoing
 * requests from an AzerothParamExtractor's values. Each generator fills an insertion-ordered map,
 * then passes it to the optional AzerothParamBlocker, whose result replaces it. Headers include
 * the cookie string only when no blocker is set; with a blocker, the blocker alone decides the
 * headers. The sub-business name and the blocker are mutable state set after construction and read
 * on every call.
 */
package com.kwai.middleware.azeroth.net.handler

import android.Manifest
import android.os.SystemClock

import com.kwai.middleware.azeroth.Azeroth
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.utils.EncryptParamHandler
import com.kwai.middleware.leia.handler.LeiaParamProcessor
import com.kwai.middleware.leia.util.SignatureUtil
import com.kwai.middleware.skywalker.ext.getNetworkType
import com.kwai.middleware.skywalker.ext.hasPermission
import com.middleware.security.MXSec

import okhttp3.Request

@Suppress("TooManyFunctions")
open class AzerothParamProcessor(val azerothExtractor: AzerothParamExtractor) :
    LeiaParamProcessor(azerothExtractor) {

    private var subBiz: String? = null

    var commonParamBlocker: AzerothParamBlocker? = null

    fun setSubBiz(subBiz: String) {
        this.subBiz = subBiz
    }

    fun getSubBiz(): String? {
        return subBiz
    }

    fun setParamBlocker(blocker: AzerothParamBlocker) {
        commonParamBlocker = blocker
    }

    override fun getCommonCookie(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        val serviceToken = extractor.serviceToken
        val serviceId = extractor.serviceId
        params["did"] = extractor.deviceId
        // The token cookie is named after the service id, so service id "abc" gives key "abc_st".
        // It is skipped if either part is empty.
        if (serviceToken.isNotEmpty() && serviceId.isNotEmpty()) {
            params[serviceId + "_st"] = serviceToken
        }
        return commonParamBlocker?.onGenerateCommonCookie(params) ?: params
    }

    override fun getCommonHeaders(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        params["Accept-Language"] = extractor.language
        // Uses milliseconds since boot, so two calls in the same millisecond get the same id.
        params["X-REQUESTID"] = SystemClock.elapsedRealtime().toString()
        params["Connection"] = "keep-alive"
        if (commonParamBlocker != null) {
            return commonParamBlocker?.onGenerateCommonHeader(params) ?: params
        }
        val cookieMap = getCommonCookie()
        val cookieStr = toCookieString(cookieMap)
        // An empty cookie map yields an empty string, so no Cookie header is added.
        if (!cookieStr.isNullOrEmpty()) {
            params["Cookie"] = cookieStr
        }
        return params
    }

    override fun getCommonQuery(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        params["kpn"] = extractor.productName
        params["kpf"] = extractor.platform
        params["appver"] = extractor.appFullVersion
        params["ver"] = extractor.appShortVersion
        params["gid"] = extractor.globalId
        val deviceId = extractor.deviceId
        // A missing device id aborts query generation with IllegalArgumentException.
        if (deviceId.isEmpty()) {
            throw java.lang.IllegalArgumentException("The device id cannot be null or empty.")
        }
        params["did"] = deviceId
        params["userId"] = extractor.userId
        // Coordinates are sent only when fine location permission is granted; otherwise lat and
        // lon are absent.
        if (hasPermission(Azeroth2.appContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            var latitude = extractor.latitude.toString()
            var longitude = extractor.longitude.toString()
            if (azerothExtractor.isSensitiveParamsEncrypted()) {
                latitude = EncryptParamHandler.encryptWithFix(latitude)
                longitude = EncryptParamHandler.encryptWithFix(longitude)
            }
            params["lat"] = latitude
            params["lon"] = longitude
        }
        params["mod"] = extractor.phoneModel
        params["net"] = extractor.appContext.getNetworkType()
        params["os"] = "android"
        params["c"] = extractor.channel
        params["language"] = extractor.language
        params["countryCode"] = extractor.countryIso
        params["sys"] = extractor.systemVersion
        subBiz?.let { params["subBiz"] = it }
        return commonParamBlocker?.onGenerateCommonQuery(params) ?: params
    }

    override fun getCommonPostParam(): Map<String, String> {
        val params = super.getCommonPostParam()
        return commonParamBlocker?.onGenerateCommonPost(params) ?: params
    }

    override fun processSignature(request: Request, params: Map<String, String>): Map<String, String> {
        val resultMap = LinkedHashMap<String, String>()
        // Keyed with the security value read from Azeroth2.paramExtractor; an empty result leaves
        // __clientSign out.
        val sig = getSig(request, params, Azeroth2.paramExtractor.security)
        if (sig.isNotEmpty()) {
            resultMap["__clientSign"] = sig
        }
        // An empty sig3 throws IllegalStateException, so the request is never built without it
        // once sig3 is enabled.
        if (azerothExtractor.enableSig3()) {
            val sig3 = getSig3(request, params)
            if (sig3.isEmpty()) {
                throw IllegalStateException("麻烦联系安全组王小明，升级或者接入" +
                        "KWSecuritySDK:3.9.1.4 + 版本，以便完成__NS_sig3的计算流程")
            }
            resultMap["__NS_sig3"] = sig3
        }
        return commonParamBlocker?.onProcessSignature(request, params, resultMap) ?: resultMap
    }

    /**
     * Takes the HTTP method and the encoded URL path, not the decoded one, and delegates to the
     * string overload.
     */
    open fun getSig3(request: Request, params: Map<String, String>): String {
        val method = request.method()
        val path = request.url().encodedPath()
        return getSig3(method, path, params)
    }

    open fun getSig3(method: String, path: String, params: Map<String, String>): String {
        // The string built from method, path and params is signed by the MXSec wrapper under the
        // "azeroth" tag and the security SDK id.
        val stringThatNeedToBeSigned: String =
            SignatureUtil.createStringThatNeedToBeSigned(method, path, params, null)
        val mxSec = MXSec.get()
        return mxSec.wrapper.atlasSign(
            "azeroth",
            Azeroth2.SDK_ID_SECURITY,
            0,
            stringThatNeedToBeSigned
        )
    }

    /**
     * Joins entries as key=value separated by ';' in map order, so {did=1, s_st=t} gives
     * "did=1;s_st=t". The trailing separator is removed. An empty map returns an empty string,
     * never null.
     */
    fun toCookieString(cookieMap: Map<String, String>): String? {
        if (cookieMap.isEmpty()) {
            return ""
        }
        val stringBuilder = StringBuilder()
        for ((key, value) in cookieMap) {
            stringBuilder.append(key).append('=').append(value).append(";")
        }
        stringBuilder.deleteCharAt(stringBuilder.length - 1)
        return stringBuilder.toString()
    }

    /**
     * Forwards to the privacy handler in the initial request params held by the Azeroth singleton.
     */
    open fun handlePrivacy(path: String, urlParams: Map<String, String>) {
        Azeroth
            .get()
            .initParams
            .apiRequesterParams
            .handlePrivacy(path, urlParams)
    }
}

package com.kwai.middleware.azeroth

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.kwai.middleware.azeroth.configs.AppNetworkConfig
import com.kwai.middleware.azeroth.event.AppLifeEvent
import com.kwai.middleware.azeroth.logger.IKwaiLogger
import com.kwai.middleware.azeroth.net.handler.AzerothParamExtractor
import com.kwai.middleware.azeroth.store.AzerothStorage
import com.kwai.middleware.skywalker.bus.MessageBus
import com.kwai.middleware.skywalker.log.DLog
import io.reactivex.Observable

/**
 * The Kotlin side of Azeroth: everything here reads through Azeroth.get(), so it follows the
 * host's init params.
 */
object Azeroth2 {
    /** The id the security library signs Azeroth's requests under. */
    const val SDK_ID_SECURITY = "azeroth"

    val appContext: Context
        get() = Azeroth.get().context

    val debugger: DLog
        get() = DLog

    val isDebug: Boolean
        get() = Azeroth.get().isDebugMode

    val logger: IKwaiLogger?
        get() = Azeroth.get().logger

    val gson: Gson by lazy { Gson() }

    val storage: AzerothStorage by lazy { AzerothStorage(appContext) }

    /**
     * The app-wide network settings; replace them before building networks.
     */
    @JvmStatic
    var appNetworkConfig: AppNetworkConfig = AppNetworkConfig()

    val paramExtractor: AzerothParamExtractor
        get() = appNetworkConfig.extractor

    /**
     * Null while the host reports no login.
     */
    val account: AzerothAccount?
        get() {
            val params = Azeroth.get().commonParams ?: return null
            if (!params.isLogined) return null
            return AzerothAccount(params.userId ?: "", params.passportServiceToken ?: "",
                    params.passportServiceSecurity ?: "", params.passportPassToken ?: "")
        }

    /**
     * The API hosts of the init params as base urls, in their order, over https when asked.
     */
    val baseUrlList: List<String>
        get() {
            val requester = Azeroth.get().initParams?.apiRequesterParams ?: return emptyList()
            val scheme = if (requester.useHttps()) "https://" else "http://"
            return requester.hosts.orEmpty().map { if (it.contains("://")) it else "$scheme$it/" }
        }

    fun logOrThrow(e: Throwable) {
        if (isDebug) throw e
        debugger.e(e)
    }

    fun registerAppLifeEvent(): Observable<AppLifeEvent> = MessageBus.toObservable(AppLifeEvent::class.java)

    /**
     * Only this app's receivers holding the permission get it.
     */
    fun sendPrivateBroadcast(intent: Intent, permission: String) {
        appContext.sendBroadcast(intent.setPackage(appContext.packageName), permission)
    }
}

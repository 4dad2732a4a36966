/*
 * Keeps an in-memory map of SDK config strings, seeded from persistent storage, and serves reads
 * from it as raw text, Gson-parsed objects or an update stream. On the main process,
 * refreshSDKConfig fetches the config on the network scheduler, then replaces the map, persists it
 * asynchronously, posts UpdateSDKConfigEvent and broadcasts the map under a package-scoped
 * permission. Other processes register a receiver that replaces their own map from that broadcast
 * and post the same event. When auto-sync is on, the main thread subscribes once to app life
 * events and refreshes when the app returns after staying in the background longer than the
 * configured interval.
 */
package com.kwai.middleware.azeroth.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.util.Log

import com.google.gson.JsonObject
import com.kwai.middleware.azeroth.Azeroth
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.api.AzerothApi
import com.kwai.middleware.azeroth.async.Async
import com.kwai.middleware.azeroth.bridge.SDKConfigBridge
import com.kwai.middleware.azeroth.event.AppLifeEvent
import com.kwai.middleware.azeroth.event.UpdateSDKConfigEvent
import com.kwai.middleware.azeroth.net.response.AzerothApiError
import com.kwai.middleware.azeroth.net.response.AzerothApiObserver
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.skywalker.bus.MessageBus
import com.kwai.middleware.skywalker.ext.forEach
import com.kwai.middleware.skywalker.ext.isOnMainProcess
import com.kwai.middleware.skywalker.ext.mainHandler
import com.kwai.middleware.skywalker.ext.neverDispose
import com.kwai.middleware.skywalker.function.Supplier
import com.kwai.middleware.skywalker.utils.IntentUtils

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.lang.reflect.Type
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Config values are copied once at construction, so later changes to the config object do not
 * reach this handler.
 */
internal class SDKHandler constructor(config: AzerothSDKHandlerConfig) {

    companion object {
        const val ACTION_UPDATE_SDK_CONFIG = "com.kwai.middleware.azeroth.UPDATE_SDK_CONFIG"

        const val KEY_SDK_CONFIG = "KEY_SDK_CONFIG"

        /**
         * Built from the package name, e.g. "com.example.app.PERMISSION_UPDATE_SDK_CONFIG". The
         * same string is used to register the receiver and to send the broadcast.
         */
        val PERMISSION_UPDATE_SDK_CONFIG by lazy {
            val context = Azeroth.get().context
            "${context.packageName}.PERMISSION_UPDATE_SDK_CONFIG"
        }
    }

    private var mAutoSync: Boolean = config.isAutoSync
    /**
     * Keeps the life-event subscription single when auto-sync is switched off and on again.
     */
    private var mHasRegisterAutoSync = false
    private val mAutoSyncInterval: Long = config.autoSyncInterval
    private var mExtraParamSupplier: Supplier<Map<String, String>>? =
        config.extraRequestParams
    /**
     * -1 means no background start time is pending. ON_STOP sets it, and a refresh on ON_START
     * resets it.
     */
    private var mOnBackgroundTime = -1L

    /**
     * 无论当前进程是否为 Main 进程，都持有 SDK 配置的内存缓存，初始值取自持久化缓存。
     * 其他进程接收到刷新 SDK Config 广播后，使用广播携带的配置数据更新内存缓存。
     */
    private val mConfigMap by lazy {
        // Lazy, so storage is first read when a getter, the receiver or a successful refresh
        // touches the map.
        ConcurrentHashMap<String, String>().apply {
            putAll(Azeroth2.storage.sdkConfig)
        }
    }

    init {
        initBroadcastReceiver()
        // Runs after the receiver is registered. Its work is posted to the main handler, so it
        // executes after the constructor returns.
        doOnAutoSyncConfig()
    }

    private fun doOnAutoSyncConfig() {
        if (mAutoSync) {
            mainHandler.post {
                registerAutoSyncTrigger()
                refreshSDKConfig()
            }
        }
    }

    private fun registerAutoSyncTrigger() {
        /* Register auto sync trigger. */
        if (mHasRegisterAutoSync) return
        // The subscription is never disposed. Turning auto-sync off only makes the mAutoSync check
        // below skip refreshes.
        Azeroth2.registerAppLifeEvent()
            .observeOn(AzerothSchedulers.mainThread())
            .subscribe(
                Consumer<AppLifeEvent> {
                    when (it.type) {
                        "ON_START" -> {
                            // Example with the default 30000 ms interval: ON_STOP at 100000 and
                            // ON_START at 140000 gives 40000 > 30000, so the config refreshes.
                            // ON_START at 120000 gives 20000, so no refresh, and the stored time
                            // stays until the next ON_STOP overwrites it.
                            if (mAutoSync && mOnBackgroundTime > 0) {
                                if (SystemClock.elapsedRealtime() - mOnBackgroundTime
                                    > mAutoSyncInterval
                                ) {
                                    refreshSDKConfig()
                                    mOnBackgroundTime = -1
                                }
                            }
                        }
                        "ON_STOP" -> {
                            // Record elapsed real time.
                            mOnBackgroundTime = SystemClock.elapsedRealtime()
                        }
                    }
                },
                Consumer {
                    Azeroth2.debugger.e(it)
                }
            )
            .neverDispose()
        mHasRegisterAutoSync = true
    }

    private fun initBroadcastReceiver() {
        /* The main process sends the sync broadcast, so it needs no receiver. */
        if (isOnMainProcess(Azeroth2.appContext)) return
        /* Register for other process to sync SDK Config. */
        try {
            Azeroth2.appContext.registerReceiver(
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // The whole map is replaced only when the payload is a HashMap, so keys
                        // absent from the broadcast are dropped. The event is posted either way.
                        if (isOnMainProcess(Azeroth2.appContext)) return
                        Azeroth2.debugger.i("Azeroth received update sdk config broadcast.")
                        val params = IntentUtils.getSerializableExtra(intent, KEY_SDK_CONFIG)
                        if (params is HashMap<*, *>) {
                            mConfigMap.clear()
                            @Suppress("UNCHECKED_CAST")
                            (params as HashMap<String, String>).let { mConfigMap.putAll(it) }
                        }
                        /* Ensure sdk config bridge init. */
                        (Azeroth.get().configManager as SDKConfigBridge).ensureInit()
                        MessageBus.post(UpdateSDKConfigEvent())
                    }
                },
                IntentFilter(ACTION_UPDATE_SDK_CONFIG),
                PERMISSION_UPDATE_SDK_CONFIG,
                null
            )
        } catch (e: Exception) {
            // On failure this process keeps its storage-seeded map and gets no cross-process
            // updates.
            Log.e("azeroth", "SDKHandler initBroadcastReceiver registerReceiver failed", e)
        }
    }

    fun setAutoSyncConfig(autoSync: Boolean) {
        // Enabling again triggers an immediate refresh through doOnAutoSyncConfig. Disabling only
        // flips the flag.
        if (mAutoSync == autoSync) return
        mAutoSync = autoSync
        doOnAutoSyncConfig()
    }

    fun isAutoSyncEnabled() = mAutoSync

    fun refreshSDKConfig() {
        /* Request sdk config api just allowed on main process. */
        if (isOnMainProcess(Azeroth2.appContext).not()) return
        // refresh config
        Observable.fromCallable {
            // The supplier is called on the network scheduler for every refresh. A null supplier
            // yields an empty parameter map.
            mExtraParamSupplier?.get() ?: LinkedHashMap()
        }.subscribeOn(AzerothSchedulers.net())
            .flatMap {
                AzerothApi.api.getSDKConfig(it)
            }
            .subscribeWith(object : AzerothApiObserver<JsonObject>() {
                override fun onApiSuccess(result: JsonObject) {
                    Azeroth2.debugger.i("Azeroth request sdk config success.")
                    HashMap<String, String>().let {
                        // Each top-level value is stored as its JSON text, so {"a":"x","b":1}
                        // becomes a → "\"x\"" and b → "1". This is why the typed getter parses
                        // values with Gson.
                        result.forEach { key, element ->
                            it[key] = element.toString()
                        }
                        mConfigMap.clear()
                        mConfigMap.putAll(it)
                        // Persisting happens asynchronously, after the in-memory map is already
                        // replaced.
                        Async.execute {
                            Azeroth2.storage.putSDKConfig(it)
                        }
                        /* Ensure sdk config bridge init. */
                        (Azeroth.get().configManager as SDKConfigBridge).ensureInit()
                        MessageBus.post(UpdateSDKConfigEvent())
                        /* Sync sdk config to other process App. */
                        Intent(ACTION_UPDATE_SDK_CONFIG).apply {
                            // A HashMap is Serializable, which matches the HashMap check on the
                            // receiving side.
                            putExtra(KEY_SDK_CONFIG, it)
                        }.let {
                            Azeroth2.sendPrivateBroadcast(it, PERMISSION_UPDATE_SDK_CONFIG)
                        }
                    }
                }

                // On failure the cached map and storage stay unchanged.
                override fun onApiFail(e: AzerothApiError) {
                    Azeroth2.debugger.e("Azeroth request sdk config fail.", e)
                }
            })
            .disposable
            .neverDispose()
    }

    fun getSDKConfig(name: String): String {
        // A missing key returns an empty string rather than null.
        return mConfigMap[name] ?: ""
    }

    fun <T> getSDKConfig(name: String, type: Type): T? {
        return getSDKConfig(name).run {
            // An empty value counts as absent. A parse failure is logged and also returns null.
            if (isEmpty()) {
                null
            } else {
                try {
                    Azeroth2.gson.fromJson<T>(this, type)
                } catch (e: Exception) {
                    Azeroth2.debugger.e("Get sdk config $name fail.", e)
                    null
                }
            }
        }
    }

    fun registerSDKConfigEvent(name: String): Observable<String> {
        // Emits only on later update events, never the current value. Each emission reads the map
        // at that moment.
        return MessageBus.toObservable(UpdateSDKConfigEvent::class.java)
            .map {
                getSDKConfig(name)
            }
    }
}

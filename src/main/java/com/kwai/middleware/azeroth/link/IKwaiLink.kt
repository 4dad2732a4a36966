package com.kwai.middleware.azeroth.link

import io.reactivex.Observable

/**
 * Contract for a link client. register* methods return event streams, and sendCommand results
 * arrive as LinkSignal values.
 */
interface IKwaiLink {
    val instanceId: Long

    /**
     * Nullable, so callers must handle the case where no account is present.
     */
    val currentLinkAccount: LinkAccount?

    /**
     * Register Notifier for specifically push
     */
    fun registerPushNotifier(): Observable<PushNotifierInfo>

    /**
     * Register Pigeon Service status
     */
    fun registerServiceStatusEvent(): Observable<LinkServiceStatusEvent>

    /**
     * Register Kwai Link status
     */
    fun registerLinkStatusEvent(): Observable<LinkStatusEvent>

    /**
     * Receive Push token events
     */
    fun registerLinkPushTokenEvent(): Observable<LinkPushTokenEvent>

    /**
     * Receive Signal from the server
     */
    fun registerPullCommandSignalEvent(subBiz: String, command: String): Observable<LinkPullCommandEvent>

    /**
     * Receive SignalList from the server
     */
    fun registerPullCommandSignalEvent(subBiz: String, vararg command: String): Observable<LinkPullCommandEvent>

    /**
     * @param subBiz 类目，缺省为“0”
     * @param command 指令
     * @param data 指令的业务数据
     * @param timeout 超时时间，不传时为0
     */
    fun sendCommand(subBiz: String, command: String, data: ByteArray, timeout: Long): Observable<LinkSignal>

    /**
     * Convenience overload that passes a timeout of 0, matching the documented default when no
     * timeout is given.
     */
    fun sendCommand(subBiz: String, command: String, data: ByteArray): Observable<LinkSignal> =
        sendCommand(subBiz, command, data, 0L)

    fun getAppId(): Int

    fun getCurrentUserId(): String?

    fun isAidlServiceBound(): Boolean

    fun isLinkConnected(): Boolean

    fun getServerClock(): Long

    fun getLinkVersion(): String?

    fun mayRaceImmediately()

    fun resetKwaiLink()

    fun getCurrentServerIp(): String?

    fun getCurrentServerPort(): Int

    fun setNetworkFlowCostSampleRatio(ratio: Float)

    fun setCommandSampleRatio(ratio: Float)

    fun setMaxConcurrentRaceCount(count: Int)

    fun getLastConnectState(): Int

    fun getLastConnectMessage(): String

    fun setLaneId(laneId: String)

    fun setAppForegroundStatus(appForegroundStatus: Boolean)

    fun getLinkPushToken(): String
}

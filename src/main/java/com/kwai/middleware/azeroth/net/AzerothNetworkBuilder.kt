package com.kwai.middleware.azeroth.net

import com.google.gson.Gson
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.net.AzerothNetwork.AzerothApiResponseType
import com.kwai.middleware.azeroth.net.handler.AzerothNetworkBlocker
import com.kwai.middleware.azeroth.net.handler.AzerothParamBlocker
import com.kwai.middleware.azeroth.net.handler.AzerothParamProcessorBuilder
import com.kwai.middleware.azeroth.net.handler.AzerothRequestMocker
import com.kwai.middleware.azeroth.net.response.AzerothResponse
import com.kwai.middleware.azeroth.net.router.AzerothApiRouter
import com.kwai.middleware.azeroth.net.router.DefaultAzerothApiRouter
import com.kwai.middleware.leia.Leia
import com.kwai.middleware.leia.blocker.LeiaNetworkBlocker
import com.kwai.middleware.leia.logger.ILeiaLogger
import com.kwai.middleware.leia.logger.LeiaApiCostDetail
import com.kwai.middleware.skywalker.ext.addAllIfExist
import com.kwai.middleware.skywalker.function.Supplier
import com.kwai.middleware.skywalker.gson.KwaiGsonBuilder
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Collects per-SDK network options. Each setter returns this for chaining, and build() falls back
 * to Azeroth2.appNetworkConfig for options left unset here.
 */
class AzerothNetworkBuilder(val sdkName: String) {

    /**
     * Use the specified base url to build network instead of [Azeroth2.baseUrlList].
     */
    var separateBaseUrlList: List<String>? = null
        private set

    /**
     * sub biz. ONLY for SDK use. Do NOT modify this field.
     */
    var subBiz: String = ""
        private set

    /**
     * Custom Gson instance.
     */
    var gson: Gson? = null
        private set

    /**
     * Network request mocker.
     */
    var mocker: AzerothRequestMocker? = null
        private set

    var extraInterceptors: MutableList<Interceptor>? = null
        private set

    /**
     * Network blocker.
     */
    var networkBlocker: AzerothNetworkBlocker? = null
        private set

    /**
     * Param blocker.
     */
    var paramBlocker: AzerothParamBlocker? = null
        private set

    /**
     * Api router.
     */
    var apiRouter: AzerothApiRouter? = null
        private set

    /**
     * Flag of enabling api router. Default is true.
     */
    var enableApiRouter = true
        private set

    /**
     * Flag of whether to use https.
     */
    var useHttps: Supplier<Boolean>? = null
        private set

    /**
     * Additional converter factories.
     */
    val converterFactories = mutableListOf<Converter.Factory>()

    /**
     * Additional call adapter factories.
     */
    val callAdapterFactories = mutableListOf<CallAdapter.Factory>()

    /**
     * The response json type.
     */
    @AzerothApiResponseType
    var responseType = 0
        private set

    /**
     * Param processor builder.
     */
    var paramProcessorBuilder: AzerothParamProcessorBuilder? = null
        private set

    /**
     * Retry count of failed network request.
     */
    var retryCount = MAX_RETRY_COUNT
        private set

    /**
     * Flag of enabling retry. Default is true.
     */
    var enableRetry = true
        private set

    /**
     * Flag of enabling common param for all requests. Default is true.
     */
    var enableCommonParam = true
        private set

    /**
     * Flag of enabling sig for api. Default is true.
     */
    var enableSig = true
        private set

    /**
     * Network timeout. Default is 15 seconds.
     */
    var timeout: Long = DEFAULT_NETWORK_TIMEOUT
        private set

    /**
     * Cookie jar for okhttp.
     */
    var cookieJar: CookieJar? = null
        private set

    /**
     * DNS
     */
    var dns: Dns? = null
        private set

    /**
     * A flag of collecting api cost log. Default is true.
     */
    var enableApiCost: Boolean = true
        private set

    /**
     * An logger which will track the api cost.
     */
    var apiCostLogger: IApiCostLogger? = DefaultApiCostLogger()
        private set

    /**
     * Cache for okhttp.
     */
    var cache: Cache? = null
        private set

    /**
     * Sources are tried in turn and never merged: the separate list, then the app config list,
     * then Azeroth2.baseUrlList. An empty list passed to setBaseUrlList falls through just like
     * null.
     */
    private fun fetchBaseUrls(): List<String> {
        val baseUrlList = mutableListOf<String>()
        baseUrlList.addAllIfExist(separateBaseUrlList)
        if (baseUrlList.isEmpty()) {
            baseUrlList.addAllIfExist(Azeroth2.appNetworkConfig.baseUrlList)
        }
        if (baseUrlList.isEmpty()) {
            baseUrlList.addAllIfExist(Azeroth2.baseUrlList)
        }
        return baseUrlList
    }

    /**
     * Giving a non-empty base url list to build network instead of [Azeroth2.baseUrlList].
     * Default is null.
     */
    fun setBaseUrlList(baseUrlList: List<String>): AzerothNetworkBuilder {
        this.separateBaseUrlList = baseUrlList
        return this
    }

    /**
     * This method is ONLY for SDK use. Do NOT modify this field.
     *
     * @param subBiz The sub business module.
     */
    fun setSubBiz(subBiz: String): AzerothNetworkBuilder {
        this.subBiz = subBiz
        return this
    }

    /**
     * Set custom Gson instance.
     *
     * @param gson The custom Gson.
     */
    fun setGson(gson: Gson): AzerothNetworkBuilder {
        this.gson = gson
        return this
    }

    /**
     * Set network request mocker.
     *
     * @param mocker The network request mocker.
     */
    fun setMocker(mocker: AzerothRequestMocker): AzerothNetworkBuilder {
        this.mocker = mocker
        return this
    }

    /**
     * Set extra interceptors
     *
     * @param interceptors the custom interceptors
     */
    fun setExtraInterceptors(interceptors: List<Interceptor>): AzerothNetworkBuilder {
        // Appends to any interceptors already added instead of replacing them, unlike
        // setConverterFactories.
        if (extraInterceptors == null) {
            extraInterceptors = mutableListOf()
        }
        extraInterceptors?.addAll(interceptors)
        return this
    }

    /**
     * Add extra interceptor custom interceptors
     *
     * @param interceptor extra interceptor
     */
    fun addExtraInterceptor(interceptor: Interceptor): AzerothNetworkBuilder {
        if (extraInterceptors == null) {
            extraInterceptors = mutableListOf()
        }
        extraInterceptors?.add(interceptor)
        return this
    }

    /**
     * Set network blocker.
     *
     * @param blocker The network blocker.
     */
    fun setNetworkBlocker(blocker: AzerothNetworkBlocker): AzerothNetworkBuilder {
        this.networkBlocker = blocker
        return this
    }

    /**
     * Set param blocker.
     *
     * @param blocker The param blocker.
     */
    fun setParamBlocker(blocker: AzerothParamBlocker): AzerothNetworkBuilder {
        this.paramBlocker = blocker
        return this
    }

    /**
     * Set api router to request api request for final url.
     *
     * @param router The api router.
     */
    fun setApiRouter(router: AzerothApiRouter): AzerothNetworkBuilder {
        this.apiRouter = router
        return this
    }

    /**
     * Set whether need api router or not. Default is true.
     */
    fun enableApiRouter(enableApiRouter: Boolean): AzerothNetworkBuilder {
        this.enableApiRouter = enableApiRouter
        return this
    }

    /**
     * Set whether to use https or not.
     */
    fun setUseHttps(useHttps: Supplier<Boolean>): AzerothNetworkBuilder {
        this.useHttps = useHttps
        return this
    }

    /**
     * Add a list of converter factories to [Retrofit].
     *
     * @param factories A list of converter factories.
     */
    fun setConverterFactories(factories: List<Converter.Factory>): AzerothNetworkBuilder {
        // Replaces any earlier factories. addConverterFactories instead appends and skips a
        // factory already present by equals.
        converterFactories.clear()
        converterFactories.addAll(factories)
        return this
    }

    /**
     * Add converter factory to [Retrofit].
     *
     * @param factory The converter factory.
     */
    fun addConverterFactories(factory: retrofit2.Converter.Factory): AzerothNetworkBuilder {
        if (!converterFactories.contains(factory)) {
            converterFactories.add(factory)
        }
        return this
    }

    /**
     * Add a list of call adapter factories to [Retrofit].
     *
     * @param factories A list of call adapter factories.
     */
    fun setCallAdapterFactories(factories: List<CallAdapter.Factory>): AzerothNetworkBuilder {
        callAdapterFactories.clear()
        callAdapterFactories.addAll(factories)
        return this
    }

    /**
     * Add call adapter factory to [Retrofit].
     *
     * @param factory The call adapter factory.
     */
    fun addCallAdapterFactories(factory: retrofit2.CallAdapter.Factory): AzerothNetworkBuilder {
        // As in addConverterFactories, a factory already in the list by equals is not added again.
        if (!callAdapterFactories.contains(factory)) {
            callAdapterFactories.add(factory)
        }
        return this
    }

    /**
     * Set the response type for this API builder.
     */
    fun setResponseType(@AzerothApiResponseType responseType: Int): AzerothNetworkBuilder {
        // The default 0 equals AzerothApiResponseType.AUTO.
        this.responseType = responseType
        return this
    }

    /**
     * Set param processor builder.
     */
    fun setParamProcessorBuilder(builder: AzerothParamProcessorBuilder): AzerothNetworkBuilder {
        this.paramProcessorBuilder = builder
        return this
    }

    /**
     * Set retry counting. Default is [MAX_RETRY_COUNT] times.
     */
    fun setRetry(enableRetry: Boolean, retryCount: Int): AzerothNetworkBuilder {
        // Both values are stored as given: retryCount is kept even when retry is disabled, and it
        // is not checked against MAX_RETRY_COUNT.
        this.enableRetry = enableRetry
        this.retryCount = retryCount
        return this
    }

    /**
     * Set whether need common param for all requests or not. Default is true.
     */
    fun enableCommonParam(enableCommonParam: Boolean): AzerothNetworkBuilder {
        this.enableCommonParam = enableCommonParam
        return this
    }

    /**
     * Set whether need sig for api or not. Default is true.
     *
     * @param enableSig Do NOT modify.
     */
    fun enableSig(enableSig: Boolean): AzerothNetworkBuilder {
        this.enableSig = enableSig
        return this
    }

    /**
     * Set the network request timeout by millisecond.
     *
     * @param timeout The network request timeout by millisecond.
     */
    fun setTimeout(timeout: Long): AzerothNetworkBuilder {
        this.timeout = timeout
        return this
    }

    /**
     * Set the cookie jar of http client.
     *
     * @param cookieJar The cookie jar.
     */
    fun setCookieJar(cookieJar: CookieJar?): AzerothNetworkBuilder {
        this.cookieJar = cookieJar
        return this
    }

    /**
     * Set whether enable api request cost log or not. Default is true.
     */
    fun enableApiCost(enableApiCost: Boolean): AzerothNetworkBuilder {
        this.enableApiCost = enableApiCost
        return this
    }

    /**
     * Set the api cost logger.
     */
    fun setApiCostLogger(apiCostLogger: IApiCostLogger): AzerothNetworkBuilder {
        this.apiCostLogger = apiCostLogger
        return this
    }

    /**
     * Set dns.
     *
     * @param dns The dns.
     */
    fun setDns(dns: Dns): AzerothNetworkBuilder {
        this.dns = dns
        return this
    }

    /**
     * Set cache for okhttp.
     */
    fun setCache(cache: Cache): AzerothNetworkBuilder {
        this.cache = cache
        return this
    }

    /**
     * Build a [AzerothNetwork] object.
     */
    fun build(): AzerothNetwork {
        val baseUrlList = fetchBaseUrls()
        if (baseUrlList.isEmpty()) {
            // When all three sources are empty, build fails here before any processor or client is
            // created.
            throw NullPointerException("Invalid base url list.")
        }

        val appConfig = Azeroth2.appNetworkConfig
        // A param processor builder set here replaces the app-level one rather than adding to it.
        val paramBuilder = paramProcessorBuilder ?: appConfig.paramProcessorBuilder
        val paramProcessor = paramBuilder.buildProcessor(appConfig.extractor)
        // The processor's param blocker is only overridden when one was set on this builder.
        paramBlocker?.let {
            paramProcessor.setParamBlocker(it)
        }
        // An empty subBiz leaves the processor's sub biz untouched.
        if (subBiz.isNotEmpty()) {
            paramProcessor.setSubBiz(subBiz)
        }

        // A custom Gson replaces the default one entirely. The AzerothResponse adapter for
        // responseType is only registered when gson is null, so responseType has no effect here
        // once setGson was called.
        val internalGson = gson ?: KwaiGsonBuilder()
                .addCustomAdapter(AzerothResponse::class.java, AzerothResponseAdapter(responseType))
                .build()
        val builder = Leia.Builder(paramProcessor)
                .setDebug(Azeroth2.isDebug)
                .setTimeout(timeout)
                .setLogger(object : ILeiaLogger {
                    // A null throwable logs at debug level; any throwable logs as an error with it
                    // attached.
                    override fun log(msg: String, e: Throwable?) {
                        if (e == null) {
                            Azeroth2.debugger.d(msg)
                        } else {
                            Azeroth2.debugger.e(msg, e)
                        }
                    }

                    // enableApiCost and apiCostLogger are read from this builder each time a
                    // detail arrives, so later calls to their setters still take effect.
                    override fun logApiCostDetail(detail: LeiaApiCostDetail) {
                        if (!enableApiCost) {
                            return
                        }
                        apiCostLogger?.logApiCost(detail)
                    }
                })
                .setBaseUrl(baseUrlList.first())
                .setGson(internalGson)
                .setRetry(enableRetry, retryCount)
                .enableCommonParam(enableCommonParam)
                .enableSig(enableSig)
                .setNetworkBlocker(object : LeiaNetworkBlocker() {
                    // This builder's blocker runs before the app-level one, and each receives the
                    // previous result, so the app config has the last word on the OkHttp builder.
                    override fun onBuildOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder {
                        var needBuilder = builder
                        networkBlocker?.let {
                            needBuilder = it.onBuildOkHttp(needBuilder)
                        }
                        appConfig.networkBlocker?.let {
                            needBuilder = it.onBuildOkHttp(needBuilder)
                        }
                        return needBuilder
                    }

                    // Same order as onBuildOkHttp: this builder's blocker first, then the
                    // app-level one.
                    override fun onBuildRetrofit(builder: Retrofit.Builder): Retrofit.Builder {
                        var needBuilder = builder
                        networkBlocker?.let {
                            needBuilder = it.onBuildRetrofit(needBuilder)
                        }

                        appConfig.networkBlocker?.let {
                            needBuilder = it.onBuildRetrofit(needBuilder)
                        }
                        return needBuilder
                    }
                })
        // Each of these is passed on only when set; otherwise Leia.Builder is not called for it.
        useHttps?.let { builder.setUseHttps(it) }
        cookieJar?.let { builder.setCookieJar(it) }
        dns?.let { builder.setDns(it) }
        cache?.let { builder.setCache(it) }
        // With the router disabled, no router is set at all, not even the app-level one. Otherwise
        // precedence is this builder's router, then the app config's, then a default built from
        // the full base url list.
        if (enableApiRouter) {
            val router = apiRouter
                    ?: appConfig.router
                    ?: DefaultAzerothApiRouter(baseUrlList)
            builder.setApiRouter(router)
        }
        // App-wide interceptors are added before this builder's extra ones.
        appConfig.customInterceptors.forEach { builder.addInterceptor(it) }
        extraInterceptors?.forEach { builder.addInterceptor(it) }
        appConfig.ageonProcessor?.let { builder.setAegonProcessor(it) }
        mocker?.let { builder.setMocker(it) }
        // Empty lists are not passed, so Leia.Builder only receives factories when at least one
        // was set.
        if (converterFactories.isNotEmpty()) {
            builder.setConverterFactories(converterFactories)
        }
        if (callAdapterFactories.isNotEmpty()) {
            builder.setCallAdapterFactories(callAdapterFactories)
        }
        // Each call creates a new Leia and AzerothNetwork from the current settings.
        return AzerothNetwork(builder.build())
    }

    companion object {
        const val MAX_RETRY_COUNT = 3
        /**
         * In milliseconds: 15000 ms is 15 seconds.
         */
        const val DEFAULT_NETWORK_TIMEOUT = 15000L
    }
}

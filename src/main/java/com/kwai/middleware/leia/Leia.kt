/*
 * Turns a set of builder options into one OkHttp client and one Retrofit instance on top of it,
 * then hands out service proxies through buildApi. Builder collects settings through chained
 * setters that each return the same builder, and build() first assembles the client, then Retrofit
 * on that client with baseUrl. Both assemblies end by passing their builder to the optional
 * network blocker, whose returned builder is the one actually built. Unless a Gson is supplied,
 * responses are parsed with a Gson that registers a LeiaResponse adapter chosen by responseType.
 */
package com.kwai.middleware.leia

import com.google.gson.Gson
import com.kwai.middleware.leia.blocker.LeiaNetworkBlocker
import com.kwai.middleware.leia.handler.LeiaAegonProcessor
import com.kwai.middleware.leia.handler.LeiaApiRouter
import com.kwai.middleware.leia.handler.LeiaParamProcessor
import com.kwai.middleware.leia.handler.LeiaResponseAdapter
import com.kwai.middleware.leia.handler.LeiaResponseCallAdapter
import com.kwai.middleware.leia.interceptor.ConvertToIOExceptionInterceptor
import com.kwai.middleware.leia.interceptor.CurlLoggingInterceptor
import com.kwai.middleware.leia.interceptor.MockerInterceptor
import com.kwai.middleware.leia.interceptor.ParamInterceptor
import com.kwai.middleware.leia.interceptor.ProtocolInterceptor
import com.kwai.middleware.leia.interceptor.RetryInterceptor
import com.kwai.middleware.leia.interceptor.RouterInterceptor
import com.kwai.middleware.leia.interceptor.SignatureInterceptor
import com.kwai.middleware.leia.logger.ILeiaLogger
import com.kwai.middleware.leia.logger.LeiaEventListenerFactory
import com.kwai.middleware.leia.mocker.LeiaRequestMocker
import com.kwai.middleware.leia.response.LeiaResponse
import com.kwai.middleware.skywalker.function.Supplier
import com.kwai.middleware.skywalker.gson.KwaiGsonBuilder
import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * @description Leia 网络框架实现类
 */
class Leia(val okHttpClient: OkHttpClient, val retrofit: Retrofit) {

    companion object {
        /**
         * In milliseconds (15000), used as the Builder's timeout default and applied to connect,
         * read and write timeouts alike.
         */
        const val DEFAULT_NETWORK_TIMEOUT: Long = 15 * 1000
        const val MAX_RETRY_COUNT: Int = 3 //最大重试次数 3 次

        const val CONTENT_TYPE_JSON = "application/json"
        const val CONTENT_TYPE_FORM = "application/x-www-form-urlencoded"
        const val CONTENT_TYPE_MULTIPART = "multipart/form-data"
    }

    /**
     * @description 根据代理分类创建真实请求
     */
    fun <T> buildApi(service: Class<T>): T {
        // The proxy sends each request through the client and the converter and call adapter chain
        // assembled in Builder.buildRetrofit.
        return retrofit.create(service)
    }

    /**
     * @description 构造 Retrofit & OkHttpClient 的建造类
     */
    class Builder(private val paramProcessor: LeiaParamProcessor) {
        /**
         * Handed unchanged to Retrofit.Builder.baseUrl in build(), so it must be set with
         * setBaseUrl to a usable base URL first.
         */
        var baseUrl: String = ""
            private set
        /**
         * When non-null, a ProtocolInterceptor built from this supplier is added; when null, no
         * such interceptor is installed.
         */
        var useHttps: Supplier<Boolean>? = null //是否使用 https 协议
            private set
        var mocker: LeiaRequestMocker? = null
            private set
        /**
         * Added as application interceptors after all built-in ones except the mocker and Aegon
         * interceptors; the list is public and mutable, so entries can also be added directly
         * before build().
         */
        val interceptors: MutableList<Interceptor> = ArrayList()
        /**
         * Installed as OkHttp network interceptors, which run once per network hop (each redirect
         * included), unlike the application interceptors.
         */
        val netInterceptors: MutableList<Interceptor> = ArrayList()
        /**
         * Gets the builder's logger before being installed; an Aegon event listener factory, if
         * provided, replaces it because OkHttp keeps only the last factory set.
         */
        var eventListenerFactory: LeiaEventListenerFactory? = LeiaEventListenerFactory()
            private set
        /**
         * Null means buildRetrofit creates a default Gson; a supplied one is used as is, so
         * responseType then has no effect.
         */
        var gson: Gson? = null
            private set
        var router: LeiaApiRouter? = null
            private set
        var debug: Boolean = false
            private set
        var logger: ILeiaLogger? = null
            private set
        /**
         * Called last on both the OkHttp and Retrofit builders and may return a different builder,
         * which then replaces the configured one.
         */
        var networkBlocker: LeiaNetworkBlocker? = null
            private set
        var converterFactories: List<Converter.Factory>? = null
            private set
        var callAdapterFactories: List<CallAdapter.Factory>? = null
            private set
        var aegonProcessor: LeiaAegonProcessor? = null
            private set

        /**
         * Only used when enableRetry is true and the count is above zero; setRetry(true, 0)
         * installs no RetryInterceptor at all.
         */
        var retryCount: Int = 3
            private set
        var enableRetry: Boolean = true
            private set
        /**
         * Both this flag and enableSig gate interceptors built from the same paramProcessor passed
         * to the constructor.
         */
        var enableCommonParam: Boolean = true
            private set
        var enableSig: Boolean = true
            private set
        /**
         * Passed to LeiaResponseAdapter only when no Gson was set with setGson.
         */
        var responseType: Int = LeiaResponseType.AUTO
            private set

        var cookieJar: CookieJar? = null
            private set

        /**
         * Milliseconds; setTimeout(30000) gives 30-second connect, read and write timeouts.
         */
        var timeout: Long = DEFAULT_NETWORK_TIMEOUT
            private set

        var dns: Dns? = null
            private set

        var cache: Cache? = null
            private set

        fun setDns(dns: Dns): Builder = apply { this.dns = dns }

        fun setCache(cache: Cache): Builder = apply { this.cache = cache }

        fun setDebug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun setLogger(logger: ILeiaLogger): Builder {
            this.logger = logger
            return this
        }

        fun setBaseUrl(baseUrl: String): Builder {
            this.baseUrl = baseUrl
            return this
        }

        fun setUseHttps(useHttps: Supplier<Boolean>?): Builder {
            this.useHttps = useHttps
            return this
        }

        fun setMocker(mocker: LeiaRequestMocker): Builder {
            this.mocker = mocker
            return this
        }

        fun setGson(gson: Gson): Builder {
            this.gson = gson
            return this
        }

        fun setApiRouter(router: LeiaApiRouter): Builder {
            this.router = router
            return this
        }

        fun addInterceptor(interceptor: Interceptor): Builder {
            this.interceptors.add(interceptor)
            return this
        }

        fun addNetworkInterceptor(interceptor: Interceptor): Builder {
            this.netInterceptors.add(interceptor)
            return this
        }

        fun setEventListenerFactory(factory: LeiaEventListenerFactory): Builder {
            this.eventListenerFactory = factory
            return this
        }

        fun setNetworkBlocker(blocker: LeiaNetworkBlocker): Builder {
            this.networkBlocker = blocker
            return this
        }

        fun setConverterFactories(factories: List<Converter.Factory>): Builder {
            this.converterFactories = factories
            return this
        }

        fun setCallAdapterFactories(factories: List<CallAdapter.Factory>): Builder {
            this.callAdapterFactories = factories
            return this
        }

        fun setAegonProcessor(aegonProcessor: LeiaAegonProcessor): Builder {
            this.aegonProcessor = aegonProcessor
            return this
        }

        fun setRetry(enableRetry: Boolean, retryCount: Int): Builder {
            this.enableRetry = enableRetry
            this.retryCount = retryCount
            return this
        }

        fun enableCommonParam(enableCommonParam: Boolean): Builder {
            this.enableCommonParam = enableCommonParam
            return this
        }

        fun enableSig(enableSig: Boolean): Builder {
            this.enableSig = enableSig
            return this
        }

        fun setResponseType(@LeiaResponseType type: Int): Builder {
            this.responseType = type
            return this
        }

        fun setCookieJar(cookieJar: CookieJar): Builder {
            this.cookieJar = cookieJar
            return this
        }

        fun setTimeout(timeout: Long): Builder {
            this.timeout = timeout
            return this
        }

        /**
         * The client must exist before Retrofit is built on it; each call builds a fresh client
         * and Retrofit from the builder's current state.
         */
        fun build(): Leia {
            val client: OkHttpClient = buildOkHttpClient()
            val retrofit: Retrofit = buildRetrofit(client, baseUrl)
            return Leia(client, retrofit)
        }

        private fun buildOkHttpClient(): OkHttpClient {
            // A var because the network blocker may return a replacement builder. OkHttp runs
            // application interceptors in the order added, so ConvertToIOException is outermost
            // and later ones sit closer to the network: protocol, retry, params, signature, curl
            // logging, router, custom, mocker, then Aegon.
            var builder: OkHttpClient.Builder = OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(true)

            //增加拦截器处理
            //io 异常包装处理
            builder.addInterceptor(ConvertToIOExceptionInterceptor())

            //修改 http 协议
            useHttps?.run {
                builder.addInterceptor(ProtocolInterceptor(this))
            }

            //重试拦截器
            if (enableRetry && retryCount > 0) {
                builder.addInterceptor(RetryInterceptor(retryCount))
            }

            //填充必须要的 query
            if (enableCommonParam) {
                // Added after the retry interceptor, so anything the retry interceptor sends down
                // the chain passes again through parameter filling and signing.
                builder.addInterceptor(ParamInterceptor(paramProcessor))
            }

            //数据签名
            if (enableSig) {
                builder.addInterceptor(SignatureInterceptor(paramProcessor))
            }

            //Curl 日志拦截
            if (debug) {
                // The logger may be null here; it is passed through as set.
                builder.addInterceptor(CurlLoggingInterceptor(logger))
            }

            //API 路由拦截
            router?.run {
                builder.addInterceptor(RouterInterceptor(this))
            }

            //自定义拦截器
            interceptors.forEach { builder.addInterceptor(it) }

            // Network interceptors are independent of the application interceptor order above.
            netInterceptors.forEach { builder.addNetworkInterceptor(it) }

            //事件
            eventListenerFactory?.run {
                // Inside run the receiver is the factory, so this resolves to the factory's
                // setLogger, passing the builder's logger, which may be null.
                setLogger(this@Builder.logger)
                builder.eventListenerFactory(this)
            }

            //mocker
            mocker?.run {
                // Added after the custom interceptors, so it sees requests after they have filled
                // parameters, signed and routed.
                builder.addInterceptor(MockerInterceptor(this))
            }

            cookieJar?.run {
                builder.cookieJar(this)
            }
            dns?.run { builder.dns(this) }
            cache?.run { builder.cache(this) }

            // Either Aegon part may be null and is then skipped independently.
            aegonProcessor?.run {
                getAegonInterceptor()?.run {
                    builder.addInterceptor(this)
                }
                getAegonEventListenerFactory()?.run {
                    // Replaces the event listener factory installed above, so the Leia factory is
                    // no longer used for this client.
                    builder.eventListenerFactory(this)
                }
            }

            //网络屏蔽
            networkBlocker?.run {
                // Runs after every other setting so the blocker sees the complete configuration.
                builder = onBuildOkHttp(builder)
            }

            return builder.build()
        }

        private fun buildRetrofit(okHttpClient: OkHttpClient, baseUrl: String): Retrofit {
            // The default Gson registers LeiaResponseAdapter for LeiaResponse with the chosen
            // responseType, so LeiaResponse bodies follow that format.
            val gsonInstance: Gson = gson
                    ?: KwaiGsonBuilder().addCustomAdapter(LeiaResponse::class.java, LeiaResponseAdapter(responseType)).build()

            // Retrofit asks converter and call adapter factories in the order added. Scalars comes
            // before Gson so String and primitive bodies are not parsed as JSON, and
            // LeiaResponseCallAdapter is asked before RxJava2. Factories from
            // setConverterFactories are asked after Scalars and before Gson, and those from
            // setCallAdapterFactories only after these.
            var retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
            converterFactories?.forEach { retrofitBuilder.addConverterFactory(it) }
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gsonInstance))
                    .addCallAdapterFactory(LeiaResponseCallAdapter())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

            //自定义请求流应用工厂
            callAdapterFactories?.forEach { retrofitBuilder.addCallAdapterFactory(it) }

            //网络屏蔽
            networkBlocker?.run {
                // The same blocker that adjusted the OkHttp builder also gets the final Retrofit
                // builder.
                retrofitBuilder = onBuildRetrofit(retrofitBuilder)
            }

            return retrofitBuilder.build()
        }
    }

    /**
     * SOURCE retention keeps this annotation out of the compiled classes, so setResponseType
     * accepts any Int at run time; AUTO, V1 and V2 are the values it marks.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LeiaResponseType {
        companion object {
            const val AUTO = 0
            const val V1 = 1
            const val V2 = 2
        }
    }
}

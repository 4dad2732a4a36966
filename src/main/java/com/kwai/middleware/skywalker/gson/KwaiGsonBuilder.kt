/*
 * Collects Gson options through chained setters and turns them into a Gson in build(). The build
 * order is fixed: the lenient Double and Int adapters for both boxed and primitive types, then the
 * caller's custom adapters, then the naming, special-float and HTML-escaping switches, and last
 * the optional interceptor. Settings are plain fields read only when build() runs, so later setter
 * calls affect only later builds. The companion's defaultGson builds once with all defaults.
 */
package com.kwai.middleware.skywalker.gson

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.kwai.middleware.skywalker.gson.adapter.DoubleTypeAdapter
import com.kwai.middleware.skywalker.gson.adapter.IntegerTypeAdapter
import java.lang.reflect.Type

/**
 * @Description: Gson构造器，特殊处理了Number的解析，更多的自定义配置可以通过构造拦截器设置
 */
class KwaiGsonBuilder {
    var enableLowercaseWithUnderscores = true
        private set
    var serializeSpecialFloatingPointValues = true
        private set
    var disableHtmlEscaping = true
        private set
    /**
     * Keyed by Type, so adding an adapter for a type already present replaces the earlier one.
     * Values go to registerTypeAdapter unchecked, so Gson rejects an unsupported object only when
     * build() runs.
     */
    var customTypeAdapters: MutableMap<Type, Any> = HashMap()
        private set
    var buildInterceptor: GsonBuildInterceptor? = null
        private set

    /**
     * 激活驼峰和下划线转换（默认激活）
     *
     * @param enableLowercaseWithUnderscores 是否激活
     */
    fun setLowercaseWithUnderscores(enableLowercaseWithUnderscores: Boolean): KwaiGsonBuilder {
        this.enableLowercaseWithUnderscores = enableLowercaseWithUnderscores
        return this
    }

    /**
     * 设置是否允许NaN, +/-Infinity等的解析（默认解析）
     *
     * @param serializeSpecialFloatingPointValues 是否解析
     */
    fun setSerializeSpecialFloatingPointValues(serializeSpecialFloatingPointValues: Boolean): KwaiGsonBuilder {
        this.serializeSpecialFloatingPointValues = serializeSpecialFloatingPointValues
        return this
    }

    /**
     * 添加自定义的自定义解析器
     *
     * @param type 指定Type
     * @param typeAdapter 指定解析类型
     */
    fun addCustomAdapter(type: Type, typeAdapter: Any): KwaiGsonBuilder {
        customTypeAdapters[type] = typeAdapter
        return this
    }

    /**
     * 设置Gson构造拦截器
     *
     * @param buildInterceptor 拦截器
     */
    fun setBuildInterceptor(buildInterceptor: GsonBuildInterceptor): KwaiGsonBuilder {
        this.buildInterceptor = buildInterceptor
        return this
    }

    /**
     * 构造
     */
    fun build(): Gson {
        var gsonBuilder = GsonBuilder()
            .registerTypeAdapter(
                Double::class.javaObjectType, DoubleTypeAdapter()
            )
            .registerTypeAdapter(
                Double::class.javaPrimitiveType, DoubleTypeAdapter()
            )
            .registerTypeAdapter(
                Int::class.javaObjectType, IntegerTypeAdapter()
            )
            .registerTypeAdapter(
                Int::class.javaPrimitiveType, IntegerTypeAdapter()
            )

        // These are registered after the built-in adapters, and Gson lets later registrations win.
        // Adding Double or Int here therefore overrides the lenient adapter for that exact type.
        for ((key, value) in customTypeAdapters) {
            gsonBuilder.registerTypeAdapter(key, value)
        }

        if (enableLowercaseWithUnderscores) {
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        }
        if (serializeSpecialFloatingPointValues) {
            gsonBuilder.serializeSpecialFloatingPointValues()
        }
        if (disableHtmlEscaping) {
            gsonBuilder.disableHtmlEscaping()
        }

        // Copied to a local so the null check smart-casts. Whatever builder the interceptor
        // returns is what create() runs on, so it sees, and can undo, every setting applied above.
        val interceptor = buildInterceptor
        if (interceptor != null) {
            gsonBuilder = interceptor.intercept(gsonBuilder)
        }

        return gsonBuilder.create()
    }

    companion object {

        /**
         * 获取基础默认Gson，获取失败会直接返回基础Gson
         */
        val defaultGson: Gson by lazy {
            // The lazy block runs once, synchronized by default, on first access. Catching
            // Throwable means any failure in build() yields a plain Gson, which has none of the
            // adapters or the naming policy above.
            try {
                KwaiGsonBuilder().build()
            } catch (e: Throwable) {
                Gson()
            }
        }
    }
}

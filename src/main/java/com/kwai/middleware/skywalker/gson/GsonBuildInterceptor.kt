package com.kwai.middleware.skywalker.gson

import com.google.gson.GsonBuilder

/**
 * @Description: Gson构造拦截器
 */
abstract class GsonBuildInterceptor {
    /**
     * 拦截Gson的构建
     * @param gsonBuilder 当前构建的GsonBuilder对象
     */
    abstract fun intercept(gsonBuilder: GsonBuilder): GsonBuilder
}

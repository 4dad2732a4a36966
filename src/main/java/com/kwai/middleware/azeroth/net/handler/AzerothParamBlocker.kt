/*
 * Hooks that let a caller rewrite each group of generated request values (headers, cookies, query
 * fields, post fields and signature entries) before use. Every default returns its input map
 * unchanged, so a subclass overrides only the groups it changes.
 */
package com.kwai.middleware.azeroth.net.handler

import okhttp3.Request

/**
 * 业务的公用参数屏蔽器
 */
@Suppress("TooManyFunctions")
open class AzerothParamBlocker {

    open fun onGenerateCommonHeader(headerMap: Map<String, String>): Map<String, String> {
        return headerMap
    }

    open fun onGenerateCommonCookie(cookieMap: Map<String, String>): Map<String, String> {
        return cookieMap
    }

    open fun onGenerateCommonQuery(queryMap: Map<String, String>): Map<String, String> {
        return queryMap
    }

    open fun onGenerateCommonPost(postMap: Map<String, String>): Map<String, String> {
        return postMap
    }

    open fun onProcessSignature(
        request: Request,
        params: Map<String, String>,
        sigMap: Map<String, String>
    ): Map<String, String> {
        return sigMap
    }
}

package com.kwai.middleware.leia.interceptor

import com.kwai.middleware.leia.handler.LeiaApiRouter
import com.kwai.middleware.leia.handler.LeiaParamProcessor
import com.kwai.middleware.leia.logger.ILeiaLogger
import com.kwai.middleware.leia.mocker.LeiaRequestMocker
import com.kwai.middleware.skywalker.function.Supplier
import java.io.IOException
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

/**
 * Any other exception thrown below becomes an IOException, so OkHttp and RxJava report it as a
 * failed call instead of crashing the dispatcher thread.
 */
class ConvertToIOExceptionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            throw IOException(e)
        }
    }
}

/**
 * Sends the request over https when the supplier says so, otherwise over http.
 */
class ProtocolInterceptor(private val useHttps: Supplier<Boolean>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val scheme = if (useHttps.get()) "https" else "http"
        if (request.url().scheme() == scheme) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().url(request.url().newBuilder().scheme(scheme).build()).build())
    }
}

/**
 * Tries again after an IOException, at most retryCount more times.
 */
class RetryInterceptor(private val retryCount: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                if (++attempt > retryCount || chain.call().isCanceled) {
                    throw e
                }
            }
        }
    }
}

/**
 * Adds the common headers, query params and (to form posts) post params the request lacks.
 */
class ParamInterceptor(private val processor: LeiaParamProcessor) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        processor.commonHeaders.forEach { (key, value) ->
            if (request.header(key) == null) builder.header(key, value)
        }
        val url = request.url().newBuilder()
        processor.commonQuery.forEach { (key, value) ->
            if (request.url().queryParameter(key) == null) url.addQueryParameter(key, value)
        }
        builder.url(url.build())
        val body = request.body()
        if (request.method() == "POST" && (body == null || body is FormBody || body.contentLength() == 0L)) {
            val form = FormBody.Builder()
            val present = HashSet<String>()
            if (body is FormBody) {
                for (i in 0 until body.size()) {
                    form.addEncoded(body.encodedName(i), body.encodedValue(i))
                    present.add(body.name(i))
                }
            }
            processor.commonPostParam.forEach { (key, value) ->
                if (key !in present) form.add(key, value)
            }
            builder.post(form.build())
        }
        return chain.proceed(builder.build())
    }
}

/**
 * Signs the request's query and form params and adds the signature params to its query.
 */
class SignatureInterceptor(private val processor: LeiaParamProcessor) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val params = LinkedHashMap<String, String>()
        val url = request.url()
        for (name in url.queryParameterNames()) {
            params[name] = url.queryParameter(name) ?: ""
        }
        val body = request.body()
        if (body is FormBody) {
            for (i in 0 until body.size()) params[body.name(i)] = body.value(i)
        }
        val signed = url.newBuilder()
        processor.processSignature(request, params).forEach { (key, value) ->
            signed.setQueryParameter(key, value)
        }
        return chain.proceed(request.newBuilder().url(signed.build()).build())
    }
}

/**
 * Logs each request as a curl command line.
 */
class CurlLoggingInterceptor(private val logger: ILeiaLogger?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val curl = StringBuilder("curl -X ").append(request.method())
        val headers = request.headers()
        for (i in 0 until headers.size()) {
            curl.append(" -H \"").append(headers.name(i)).append(": ").append(headers.value(i)).append('"')
        }
        request.body()?.let {
            val buffer = Buffer()
            it.writeTo(buffer)
            curl.append(" -d '").append(buffer.readUtf8()).append('\'')
        }
        curl.append(" \"").append(request.url()).append('"')
        logger?.log(curl.toString(), null)
        return chain.proceed(request)
    }
}

/**
 * Sends the request to the router's current base url; a server error (5xx) moves the router on.
 */
class RouterInterceptor(private val router: LeiaApiRouter) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val base = HttpUrl.parse(router.getCurrentBaseUrl(request))
        val routed = if (base == null) request else request.newBuilder().url(
                request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()
        ).build()
        val response = chain.proceed(routed)
        if (response.code() >= 500) {
            router.nextBaseUrl(response)
        }
        return response
    }
}

/**
 * Answers a request with the mocker's response when it has one.
 */
class MockerInterceptor(private val mocker: LeiaRequestMocker) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        return mocker.mock(request) ?: chain.proceed(request)
    }
}

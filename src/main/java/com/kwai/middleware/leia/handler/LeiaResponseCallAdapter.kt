package com.kwai.middleware.leia.handler

import com.kwai.middleware.leia.LeiaCall
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Hands every call on to the next adapter (RxJava, or the plain Call) wrapped in a LeiaCall, so
 * the result code of each parsed response reaches the call's event listener.
 */
class LeiaResponseCallAdapter : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val next = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any?, Any?>
        return object : CallAdapter<Any?, Any?> {
            override fun responseType(): Type = next.responseType()

            override fun adapt(call: Call<Any?>): Any? = next.adapt(LeiaCall(call))
        }
    }
}

package com.kwai.middleware.leia.blocker

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Last word on the OkHttp and Retrofit builders before Leia builds them; by default it changes
 * nothing.
 */
abstract class LeiaNetworkBlocker {
    open fun onBuildOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder

    open fun onBuildRetrofit(builder: Retrofit.Builder): Retrofit.Builder = builder
}

/*
 * Extensions that subscribe an Observable on the Azeroth network or computation scheduler and
 * deliver emissions on the Android main thread.
 */
@file:JvmName("AzerothSchedulersKt")

package com.kwai.middleware.azeroth.scheduler

import io.reactivex.Observable

fun <T> Observable<T>.applyAzerothNetworkSchedulers(): Observable<T> {
    return this.subscribeOn(AzerothSchedulers.net())
        .observeOn(AzerothSchedulers.mainThread())
}

fun <T> Observable<T>.applyAzerothComputeSchedulers(): Observable<T> {
    return this.subscribeOn(AzerothSchedulers.computation())
        .observeOn(AzerothSchedulers.mainThread())
}

/*
 * Provides two shared pools that are created on first use, plus factories for named fixed-size and
 * single-thread pools. One shared pool is an unbounded cached pool. The other is a global fixed
 * pool sized to the CPU count, with a floor of two threads. Each pool gets its own ThreadFactory.
 */
package com.kwai.middleware.azeroth.async

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The middleware's thread pools; every thread is a named daemon.
 */
object Async {
    private val cachePool: ThreadPoolExecutor by lazy {
        // SynchronousQueue holds no tasks, so each submit either reuses an idle thread or starts a
        // new one, and core size 0 lets every thread end after 60 s idle.
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60, TimeUnit.SECONDS, SynchronousQueue(), factory("azeroth-cache"))
    }

    private val globalPool: ThreadPoolExecutor by lazy {
        // For example, on a one-core device availableProcessors is 1, which is raised to 2
        // threads.
        newFixedThreadPoolExecutor("azeroth-global", Runtime.getRuntime().availableProcessors().coerceAtLeast(2))
    }

    @JvmStatic
    fun getCacheThreadPoolExecutor(): ThreadPoolExecutor = cachePool

    @JvmStatic
    fun getGlobalExecutor(): Executor = globalPool

    /**
     * Idle threads end after a minute, so an unused pool holds none.
     */
    @JvmStatic
    fun newFixedThreadPoolExecutor(name: String, size: Int): ThreadPoolExecutor {
        // The queue is unbounded, so once size threads are busy, further tasks wait instead of
        // being rejected.
        return ThreadPoolExecutor(size, size, 60, TimeUnit.SECONDS, LinkedBlockingQueue(), factory(name)).apply {
            allowCoreThreadTimeOut(true)
        }
    }

    @JvmStatic
    fun newSingleThreadExecutor(name: String): ThreadPoolExecutor = newFixedThreadPoolExecutor(name, 1)

    @JvmStatic
    fun execute(runnable: Runnable) {
        globalPool.execute(runnable)
    }

    private fun factory(name: String): ThreadFactory {
        // Each factory has its own counter, so threads are named name-1, name-2 and so on within
        // one pool.
        val count = AtomicInteger()
        return ThreadFactory { r ->
            Thread(r, "$name-${count.incrementAndGet()}").apply { isDaemon = true }
        }
    }
}

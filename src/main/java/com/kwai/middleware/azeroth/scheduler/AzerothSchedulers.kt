/*
 * Hands out RxJava schedulers: the Android main thread, Async's global executor, RxJava's
 * computation and new-thread schedulers, a shared network pool, and custom fixed pools.
 */
package com.kwai.middleware.azeroth.scheduler

import com.kwai.middleware.azeroth.async.Async
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.JvmStatic

class AzerothSchedulers {
    companion object {
        /**
         * Built on the first net() call. Every Scheduler that net() returns wraps this one pool,
         * so all network work shares its four threads.
         */
        private val mAzerothApiThread: ThreadPoolExecutor by lazy {
            Async.newFixedThreadPoolExecutor(
                name = "azeroth-api-thread",
                size = 4
            )
        }

        @JvmStatic
        fun mainThread() : Scheduler {
            return AndroidSchedulers.mainThread()
        }

        @JvmStatic
        fun io() : Scheduler {
            return Schedulers.from(Async.getGlobalExecutor())
        }

        @JvmStatic
        fun computation() : Scheduler {
            return Schedulers.computation()
        }

        @JvmStatic
        fun net() : Scheduler {
            return Schedulers.from(mAzerothApiThread)
        }

        @JvmStatic
        fun newThread() : Scheduler {
            return Schedulers.newThread()
        }

        /**
         * Each call creates a new executor, so repeated calls with the same name give separate
         * pools.
         */
        @JvmStatic
        fun newFixedThread(name: String, size: Int) : Scheduler {
            return Schedulers.from(Async.newFixedThreadPoolExecutor(name, size))
        }
    }
}

/*
 * Abstract handle for one download, holding the KwaiDownloadRequest it was built from. Subclasses
 * supply the id, elapsed time, speed, byte counts, cache key, status and a speed cap setter.
 * Status codes come from TaskStatus, where WARN, COMPLETED, PAUSED and ERROR are negative and IDLE
 * through STARTED are zero or positive.
 */
package com.kwai.middleware.azeroth.download

import androidx.annotation.IntDef

/**
 * 下载任务
 */
abstract class KwaiDownloadTask(val request: KwaiDownloadRequest) {

    abstract val taskId: Int

    abstract val costTime: Long

    @TaskStatus
    abstract val status: Int

    abstract val speed: Int

    abstract val soFarBytes: Long
    abstract val totalBytes: Long

    abstract fun setMaxSpeedInKbps(maxSpeed: Int)

    /**
     * 用于标识缓存数据
     */
    abstract val cacheKey: String

    /**
     * Only lint enforces these values, because SOURCE retention removes the annotation before
     * runtime; status itself is typed as a plain Int.
     */
    @IntDef(
        TaskStatus.WARN,
        TaskStatus.COMPLETED,
        TaskStatus.PAUSED,
        TaskStatus.ERROR,
        TaskStatus.IDLE,
        TaskStatus.PENDING,
        TaskStatus.CONNECTED,
        TaskStatus.PROGRESS,
        TaskStatus.BLOCK_COMPLETE,
        TaskStatus.RETRY,
        TaskStatus.STARTED
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class TaskStatus {
        companion object {
            // 下载过程中出现异常，但可以被补偿
            const val WARN = -4

            // 下载完成
            const val COMPLETED = -3

            // 下载暂停
            const val PAUSED = -2

            // 下载异常
            const val ERROR = -1

            // 下载未开始
            const val IDLE = 0

            // 下载挂起，等待调度
            const val PENDING = 1

            // 下载连接已建立但还未开始下载，包括调度的时间
            const val CONNECTED = 2

            // 下载中
            const val PROGRESS = 3

            // block下载完成但task状态未完成
            const val BLOCK_COMPLETE = 4

            // 下载重试中
            const val RETRY = 5

            // 下载已开始
            const val STARTED = 6
        }
    }
}

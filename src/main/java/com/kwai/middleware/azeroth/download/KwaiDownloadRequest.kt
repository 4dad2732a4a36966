/*
 * Describes one download as a mutable, chainable builder. Each setter writes one field and returns
 * the same instance, while the properties have private setters, so outside code can read them but
 * can only change them through these methods. Fields start from defaults: empty strings, three
 * retries, a timeout of -1, NORMAL priority and the DEFAULT task type. The Priority and TaskType
 * annotations have SOURCE retention, so they limit accepted values only during lint checks and are
 * absent at runtime.
 */
package com.kwai.middleware.azeroth.download

import androidx.annotation.IntDef
import androidx.annotation.StringDef

/**
 * 下载请求
 *
 * @param requestHeader 请求头
 * @param downloadUrl 下载地址
 * @param targetDir 下载文件目录
 * @param targetFilename 下载文件名
 * @param customTargetExtension 自定义文件扩展名
 * @param extra 额外信息
 * @param bizType 业务类型
 * @param forceRetry 是否强制重试
 * @param maxRetryCount 最大重试次数
 * @param timeout 超时时间
 * @param priority 优先级
 * @param largeFile 是否大文件
 * @param showNotification 是否显示通知
 * @param onlyWifi 是否只在wifi下载
 * @param callbackOnMainThread 是否在主线程回调
 * @param taskType 任务类型
 */
open class KwaiDownloadRequest {

    /**
     * Stays null until one of the header methods runs; both of them lazily create a LinkedHashMap,
     * so headers keep their insertion order.
     */
    var requestHeader: MutableMap<String, String?>? = null
        private set

    var downloadUrl: String = ""
        private set

    var targetDir: String = ""
        private set

    var targetFilename: String = ""
        private set

    var customTargetExtension: String = ""
        private set

    var extra: String? = null
        private set

    var bizType: String? = null
        private set

    var forceRetry: Boolean = false
        private set

    /**
     * Default of three applies until setMaxRetryCount is called; the setter stores any Int without
     * a range check.
     */
    var maxRetryCount: Int = 3
        private set

    var timeout: Int = -1
        private set

    @Priority
    var priority: Int = Priority.NORMAL
        private set

    var largeFile: Boolean = false
        private set

    var showNotification: Boolean = false
        private set

    var onlyWifi: Boolean = false
        private set

    var callbackOnMainThread: Boolean = false
        private set

    @TaskType
    var taskType: String = TaskType.DEFAULT
        private set

    /**
     * Merges into the existing headers instead of replacing them: keys already present are
     * overwritten and the others stay, so {A=1} followed by setRequestHeader({A=2, B=3}) gives
     * {A=2, B=3}.
     */
    fun setRequestHeader(headerMap: Map<String, String>): KwaiDownloadRequest {
        if (requestHeader == null) {
            requestHeader = LinkedHashMap<String, String?>()
        }
        requestHeader?.putAll(headerMap)
        return this
    }

    /**
     * Accepts a null value, which is why the map's value type is nullable; an existing value for
     * the same key is replaced.
     */
    fun addRequestHeader(key: String, value: String?): KwaiDownloadRequest {
        if (requestHeader == null) {
            requestHeader = LinkedHashMap<String, String?>()
        }
        requestHeader?.put(key, value)
        return this
    }

    fun setDownloadUrl(url: String): KwaiDownloadRequest {
        this.downloadUrl = url
        return this
    }

    /**
     * Directory and filename can only be set together, so each call overwrites both fields.
     */
    fun setTarget(dir: String, filename: String): KwaiDownloadRequest {
        this.targetDir = dir
        this.targetFilename = filename
        return this
    }

    fun setCustomTargetExtension(extension: String): KwaiDownloadRequest {
        this.customTargetExtension = extension
        return this
    }

    fun setExtra(extra: String): KwaiDownloadRequest {
        this.extra = extra
        return this
    }

    fun setBizType(type: String): KwaiDownloadRequest {
        this.bizType = type
        return this
    }

    fun setForceRetry(force: Boolean): KwaiDownloadRequest {
        this.forceRetry = force
        return this
    }

    fun setMaxRetryCount(count: Int): KwaiDownloadRequest {
        this.maxRetryCount = count
        return this
    }

    fun setTimeout(timeout: Int): KwaiDownloadRequest {
        this.timeout = timeout
        return this
    }

    /**
     * The annotation is only a lint hint; any Int is stored as given.
     */
    fun setPriority(@Priority priority: Int): KwaiDownloadRequest {
        this.priority = priority
        return this
    }

    fun setLargeFile(large: Boolean): KwaiDownloadRequest {
        this.largeFile = large
        return this
    }

    fun setShowNotification(show: Boolean): KwaiDownloadRequest {
        this.showNotification = show
        return this
    }

    fun setOnlyWifi(onlyWifi: Boolean): KwaiDownloadRequest {
        this.onlyWifi = onlyWifi
        return this
    }

    fun setCallbackOnMainThread(onMainThread: Boolean): KwaiDownloadRequest {
        this.callbackOnMainThread = onMainThread
        return this
    }

    /**
     * Unlike setPriority, this parameter has no TaskType annotation, so lint accepts any string
     * here.
     */
    fun setTaskType(type: String): KwaiDownloadRequest {
        this.taskType = type
        return this
    }

    @IntDef(Priority.HIGH, Priority.NORMAL, Priority.LOW)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Priority {
        companion object {
            /**
             * A lower number means a higher priority: HIGH is 0, NORMAL is 1 and LOW is 2.
             */
            const val HIGH = 0
            const val NORMAL = 1
            const val LOW = 2
        }
    }

    @StringDef(TaskType.DEFAULT, TaskType.PRE_DOWNLOAD)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TaskType {
        companion object {

            const val DEFAULT = "default"

            const val PRE_DOWNLOAD = "pre_download"
        }
    }
}

/*
 * Receives lifecycle events for a KwaiDownloadTask; every callback has an empty default body, so
 * an implementer overrides only the events it needs, and the pending and progress events also
 * carry byte counts.
 */
package com.kwai.middleware.azeroth.download

/**
 * 下载回调
 */
interface KwaiDownloadListener {

    fun onPending(task: KwaiDownloadTask, soFarBytes: Long, totalBytes: Long) =
        Unit

    fun onProgress(task: KwaiDownloadTask, soFarBytes: Long, totalBytes: Long) =
        Unit

    fun onStart(task: KwaiDownloadTask) = Unit

    fun onPause(task: KwaiDownloadTask) = Unit

    fun onResume(task: KwaiDownloadTask) = Unit

    fun onWarning(task: KwaiDownloadTask) = Unit

    fun onCancel(task: KwaiDownloadTask) = Unit

    fun onFail(task: KwaiDownloadTask, e: Throwable?) = Unit

    fun onComplete(task: KwaiDownloadTask) = Unit
}

package com.kwai.middleware.azeroth.download

import androidx.annotation.WorkerThread

/**
 * 下载器接口定义
 */
interface IKwaiDownloader {

    /**
     * 下载
     *
     * @param request 下载请求
     * @param listener 下载回调
     */
    fun startDownload(request: KwaiDownloadRequest, listener: KwaiDownloadListener?)

    /**
     * 暂停下载
     *
     * @param taskId 任务ID
     */
    fun pause(taskId: Int)

    /**
     * 恢复下载
     *
     * @param taskId
     */
    fun resume(taskId: Int)

    /**
     * 取消下载
     *
     * @param taskId
     */
    fun cancel(taskId: Int)

    /**
     * The result is nullable, so callers must check it before reading status or progress.
     */
    fun getTask(taskId: Int): KwaiDownloadTask?

    fun getTaskId(url: String): Int

    /**
     * Unlike getTask, this returns a non-null String, so an implementation must return some String
     * or throw, even for an unknown id.
     */
    fun getDownloadUrl(taskId: Int): String

    /**
     * 返回任务的状态
     *
     * @see KwaiDownloadTask.TaskStatus
     */
    fun getTaskStatus(taskId: Int): Int

    /**
     * 请求网络焦点。
     *
     * @param hostType 要请求网络焦点的主机类型
     */
    fun requestNetworkFocus(hostType: String)

    /**
     * 释放网络焦点。
     *
     * @param hostType 要释放网络焦点的主机类型
     */
    fun releaseNetworkFocus(hostType: String)

    /**
     * Preloads media from the given CDN URLs with the specified business type.
     *
     * @param cdnUrl   要从中预加载媒体的CDN URL
     * @param bizType  用于预加载媒体的业务类型
     * @param listener 预加载媒体的回调
     */
    fun preloadMedia(cdnUrl: Array<String>, bizType: String?, listener: KwaiDownloadListener? = null) {
    }

    /**
     * Checks if media has been preloaded at the given URL.
     *
     * @param url 要检查预加载媒体的URL
     *
     * @return  如果在给定URL处预加载了媒体，则返回"true"，否则返回"false"
     */
    fun isMediaPreloaded(url: String): Boolean = false

    /**
     * Exports the preloaded media file for the specified CDN URL.
     *
     * @param url 需要导出媒体文件的CDN URL
     * @return 导出媒体文件的路径。默认实现返回空字符串。
     */
    @WorkerThread
    fun exportPreloadMediaFile(url: String): String? = ""

}

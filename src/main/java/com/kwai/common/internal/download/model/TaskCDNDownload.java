/*
 * Holds the record of one CDN download, keyed by its download id. It has the address it targeted,
 * the outcome and error text, its timing, its byte counts and its retry count. The constructor
 * requires a non-empty id. Every other field is public and starts at Java's default (null or zero)
 * until a setter or direct write fills it.
 */
package com.kwai.common.internal.download.model;

import android.text.TextUtils;

public class TaskCDNDownload {
    public String downloadId;
    public String url;
    public String host;
    public String ip;
    /**
     * Stays null until a setter runs, so a reader must allow for a record that has no outcome yet.
     */
    public DownloadStatusType downloadStatus;
    public String erroMsg;
    public long totalCost;
    public DownloadResourceType downloadResourceType;
    /**
     * Compared with expectedSize, this tells how far a download got. For example, 512 of 1024
     * bytes means the download stopped halfway.
     */
    public long downloadedSize;//已下载字节数
    public long expectedSize;//期望下载字节数
    /**
     * Kept apart from expectedSize, so the size that was announced and the size actually found can
     * both be reported.
     */
    public long fileSize;//文件实际大小
    public int retryCnt;//重试次数
    public String xKsCache;

    /**
     * The id is assigned before the check, but an empty or null id still throws, so no object with
     * such an id reaches a caller.
     */
    public TaskCDNDownload(String downloadId) {

        this.downloadId = downloadId;
        if(TextUtils.isEmpty(downloadId))
            throw new IllegalArgumentException("downloadId is null");
    }

    public String getDownloadId() {
        return downloadId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public DownloadStatusType getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatusType downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getErroMsg() {
        return erroMsg;
    }

    public void setErroMsg(String erroMsg) {
        this.erroMsg = erroMsg;
    }

    public long getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(long totalCost) {
        this.totalCost = totalCost;
    }

    public DownloadResourceType getDownloadResourceType() {
        return downloadResourceType;
    }

    public void setDownloadResourceType(DownloadResourceType downloadResourceType) {
        this.downloadResourceType = downloadResourceType;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getExpectedSize() {
        return expectedSize;
    }

    public void setExpectedSize(long expectedSize) {
        this.expectedSize = expectedSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getRetryCnt() {
        return retryCnt;
    }

    public void setRetryCnt(int retryCnt) {
        this.retryCnt = retryCnt;
    }

    /**
     * The lowercase x after "get" is part of the accessor name, so callers must use getxKsCache
     * and setxKsCache exactly as written.
     */
    public String getxKsCache() {
        return xKsCache;
    }

    public void setxKsCache(String xKsCache) {
        this.xKsCache = xKsCache;
    }
}

/*
 * Lists the end states a download can be recorded with, each holding its own name.
 */
package com.kwai.common.internal.download.model;

public enum DownloadStatusType {
    FINISHED("FINISHED"),//下载完成
    FAILED("FAILED"),//下载失败
    CANCELLED("CANCELLED"),//下载被取消
    DOWNLOADING("DOWNLOADING");//下载过程中被销毁
    String type;
    DownloadStatusType(String type) {
        this.type = type;
    }
}

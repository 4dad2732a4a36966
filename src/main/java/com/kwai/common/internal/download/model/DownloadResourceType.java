/*
 * Names the kinds of resource a download can carry: image, video or unknown.
 */
package com.kwai.common.internal.download.model;

public enum DownloadResourceType {
    IMAGE("IMAGE"),//图片
    VIDEO("VIDEO"),//视频
    UNKOWN("UNKOWN"),//未知
    ;
    String type;
    DownloadResourceType(String type) {
        this.type = type;
    }
}

/*
 * Sorts a file path into image or video by looking up a MIME type from its name through the
 * platform FileNameMap; the file itself is never opened.
 */
package com.kwai.opensdk.sdk.model.postshare;

import android.text.TextUtils;

import java.net.FileNameMap;
import java.net.URLConnection;

/**
 * 文件类型工具类.
 */
public class FileTypeUtil {

    private static String getMimeType(String encoded) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(encoded);
    }

    /**
     * 是否是视频文件.
     */
    public static boolean isVideoFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            String contentTypeFor = getMimeType(filePath);
            // This is a substring test, so any type containing "video/" passes. A null or empty
            // path, or a name with no mapped type, returns false.
            if (!TextUtils.isEmpty(contentTypeFor) && contentTypeFor.contains("video/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是图片文件.
     */
    public static boolean isImageFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            String contentTypeFor = getMimeType(filePath);
            // Uses the same rule as isVideoFile, but with the "image/" marker.
            if (!TextUtils.isEmpty(contentTypeFor) && contentTypeFor.contains("image/")) {
                return true;
            }
        }
        return false;
    }
}

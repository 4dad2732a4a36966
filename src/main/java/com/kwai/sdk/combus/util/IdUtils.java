package com.kwai.sdk.combus.util;

import java.io.File;

/**
 * The web bridges' file upload: the same job as FileUploader.
 */
public class IdUtils {

    public interface Callback extends FileUploader.UploadCallback {
    }

    public static void uploadFile(File file, Callback callback) {
        FileUploader.upload(file, callback);
    }
}

/*
 * Relays the upload outcome to the caller's callback. It then deletes the compressed copy if
 * compression produced a file other than the source.
 */
package com.kwai.sdk.combus.web.bridge;

import com.kwai.sdk.combus.util.IdUtils;

import java.io.File;

class UploadCallback implements IdUtils.Callback {
    final UploadTask task;
    final File file;

    UploadCallback(UploadTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void onError(int result, String errorMsg) {
        if (task.callback != null) {
            task.callback.onError(result, errorMsg);
        }

        // Comparing absolute paths keeps the user's original image from being deleted when
        // compression returned the source file itself.
        if (!file.getAbsolutePath().equals(task.sourceFile.getAbsolutePath())) {
            file.delete();
        }
    }

    @Override
    public void onSuccess(String fileUrl) {
        if (task.callback != null) {
            task.callback.onSuccess(fileUrl);
        }

        //原先的压缩如果不是同一个文件，删除压缩后的文件
        if (!file.getAbsolutePath().equals(task.sourceFile.getAbsolutePath())) {
            file.delete();
        }
    }
}

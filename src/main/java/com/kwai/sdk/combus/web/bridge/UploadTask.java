/*
 * Background job that compresses sourceFile via ImageCompressor using the given scale value, then
 * uploads the result. UploadCallback reports the outcome and removes the compressed file.
 */
package com.kwai.sdk.combus.web.bridge;

import com.kwai.sdk.combus.util.ImageCompressor;
import com.kwai.sdk.combus.util.IdUtils;

import java.io.File;

class UploadTask implements Runnable {
    final File sourceFile;
    final int scale;
    final IdUtils.Callback callback;

    UploadTask(UploadBridge bridge, File sourceFile, int scale, IdUtils.Callback callback) {
        this.sourceFile = sourceFile;
        this.scale = scale;
        this.callback = callback;
    }

    @Override
    public void run() {
        final File file = ImageCompressor.compress(sourceFile, scale);
        IdUtils.uploadFile(file, new UploadCallback(this, file));
    }

}

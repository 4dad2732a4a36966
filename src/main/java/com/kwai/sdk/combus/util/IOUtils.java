package com.kwai.sdk.combus.util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.kwai.opensdk.kwaishare.record.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Copies a video into DCIM/Camera under a time-prefixed name (clip.mp4 saved at millis 1234
     * becomes 1234clip.mp4) and asks the media scanner to list it; false if the file is missing,
     * storage may not be written or the copy fails.
     */
    public static boolean saveVideoToAlbum(Context context, File videoFile) {
        if (context == null || videoFile == null || !videoFile.exists()) {
            return false;
        }
        if (!Utils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + File.separator + "Camera");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, System.currentTimeMillis() + videoFile.getName());
        if (!Utils.copyFile(videoFile.getAbsolutePath(), target.getAbsolutePath())) {
            return false;
        }
        Utils.notifyscanMediaFile(context, target);
        return true;
    }
}

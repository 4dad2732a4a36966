package com.kwai.sdk.combus.util;

import android.content.Context;
import android.net.Uri;

import com.kwai.opensdk.kwaishare.KwaiShare;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
     * Copies a video into DCIM/Camera and asks the media scanner to list it: the older stack's
     * KwaiShare.saveVideoToAlbum does it; false if the file is missing, storage may not be
     * written or the copy fails.
     */
    public static boolean saveVideoToAlbum(Context context, File videoFile) {
        return KwaiShare.saveVideoToAlbum(context, videoFile);
    }

    /**
     * A file path for a picked Uri: the path of a file Uri, else a copy of the content in the
     * cache dir (content Uris have no readable path of their own).
     */
    public static String parseFilePath(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File target = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return target.getAbsolutePath();
    }
}

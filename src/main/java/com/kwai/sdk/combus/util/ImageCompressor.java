package com.kwai.sdk.combus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Re-encodes an image as JPEG at a quality in percent before an upload.
 */
public class ImageCompressor {

    /**
     * The compressed copy in the cache dir; the source itself when it is no image or cannot be
     * written.
     */
    public static File compress(File source, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            return source;
        }
        File target = new File(GlobalData2.getContext().getCacheDir(), "compress_" + source.getName() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(1, Math.min(100, quality)), out);
            return target;
        } catch (Exception e) {
            Logger.error("ImageCompressor", "compress " + source, e);
            return source;
        } finally {
            IOUtils.closeQuietly(out);
            bitmap.recycle();
        }
    }
}

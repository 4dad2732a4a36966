package com.kwai.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers of the image loader.
 */
public class BitmapUtil {

    /**
     * Decodes a stream and closes it; null when it holds no image.
     */
    public static Bitmap getBitmap(InputStream in) {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * A round copy of the bitmap's centred square.
     */
    public static Bitmap getCircleImage(Bitmap source) {
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(source.getWidth() - side) / 2f, -(source.getHeight() - side) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(out).drawCircle(side / 2f, side / 2f, side / 2f, paint);
        return out;
    }

    /**
     * Downloads and decodes an image; null on any failure.
     */
    public static Bitmap getBitmapFromNet(URL url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                return getBitmap(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes a file scaled down to about width x height (never up); null when it is no image.
     */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = Math.min(options.outWidth / Math.max(width, 1), options.outHeight / Math.max(height, 1));
        options.inSampleSize = Math.max(sample, 1);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : android.media.ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * The highest JPEG quality (100 down to minQuality, in steps of 10) whose output fits maxBytes;
     * minQuality when none does.
     */
    public static int getPreferQuality(Bitmap bitmap, int maxBytes, int minQuality) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (quality > minQuality) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= maxBytes) {
                return quality;
            }
            quality -= 10;
        }
        return minQuality;
    }

    public static void saveToFile(Bitmap bitmap, String path, int quality) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }
}

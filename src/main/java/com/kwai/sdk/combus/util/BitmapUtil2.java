/*
 * Static bitmap helpers with no shared state: decoding from a stream or a byte array, fetching raw
 * bytes over HTTP, and cropping to a round image. downloadBytes returns raw bytes that decodeBytes
 * can turn into a bitmap, and none of the methods recycles its input bitmap.
 */
package com.kwai.sdk.combus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.kwai.sdk.combus.filelog.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers of the image loaders: decode, download, crop to a circle.
 */
public class BitmapUtil2 {

    /**
     * Null when the stream holds no image.
     */
    public static Bitmap decodeStream(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }

    public static Bitmap decodeBytes(byte[] data) {
        // data must not be null; as with decodeStream, the result is null when the bytes hold no
        // image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The body of a GET to url; null when the server answers other than 200 or the download fails.
     */
    public static byte[] downloadBytes(String url) {
        HttpURLConnection connection = null;
        try {
            // A MalformedURLException is an IOException, so a bad url also ends in the catch and
            // yields null.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getResponseCode sends the request; HttpURLConnection follows same-protocol redirects
            // itself before this check.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at the end of the stream; each chunk of up to 8192 bytes is
            // appended.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            Logger.warn("BitmapUtil2", "download " + url + ": " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null for a non-200 answer.
                connection.disconnect();
            }
        }
    }

    /**
     * A new bitmap: the centre square of source inside a circle, transparent around it.
     */
    public static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so its centre square lands on the output: a 300x200 source gives size
        // 200 and a shift of -50 in x and 0 in y, so columns 50 to 249 are drawn.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The circle touches all four edges of the square; pixels outside it stay transparent
        // because a new ARGB_8888 bitmap starts cleared.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}

/*
 * Downloads an image with an HTTP GET and decodes it into a Bitmap. The caller either blocks until
 * the pool thread finishes or gets the result through a main-thread callback. Both paths run
 * loadBitmap on the shared ThreadOperate pool, and a failure yields null.
 */
package com.webank.normal.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.webank.normal.thread.ThreadOperate;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ImageUtil {

    public static Bitmap downLoadImage(final String url) {
        Future<Bitmap> bitmapFuture = ThreadOperate.runOnSubThread(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return loadBitmap(url);
            }
        });
        try {
            // get blocks the calling thread until the download finishes, which on the main thread
            // can freeze the UI for up to the connect timeout plus the read timeout.
            return bitmapFuture.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        WLogger.i("bitmap null");
        return null;
    }

    private static Bitmap loadBitmap(String url) {
        HttpURLConnection httpURLConnection = null;
        try {
            URL r = new URL(url);
            httpURLConnection = (HttpURLConnection) r.openConnection();
            httpURLConnection.setRequestMethod("GET");
            // 6 * 1000 ms gives six seconds to connect and six seconds for each read.
            httpURLConnection.setConnectTimeout(6 * 1000);
            httpURLConnection.setReadTimeout(6 * 1000);
            // 获取输入流
            InputStream inputStream = httpURLConnection.getInputStream();
            try {
                // decodeStream returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.i("bitmap null");
        } catch (Error error) {
            error.printStackTrace();
            WLogger.i("bitmap error");
        } finally {
            // Runs on every path, including success, so the connection is released after each
            // call.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * The task downloads directly on its pool thread, so each call
     * occupies one of the three pool threads.
     */
    public static void downLoadImage2CallBack(final String url, ThreadOperate.UiThreadCallback<Bitmap> callback) {
        // The callback gets null on failure and always runs on the main thread.
        ThreadOperate.runOnSubThread(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return loadBitmap(url);
            }
        }, callback);
    }
}

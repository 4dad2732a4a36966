package com.webank.normal.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.webank.normal.thread.ThreadOperate;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ImageUtil {

    /**
     * Blocks the caller until a pool thread finishes the download; connect and read each time out
     * after 6 s (6 * 1000 ms).
     */
    public static Bitmap downLoadImage(final String url) {
        Future<Bitmap> bitmapFuture = ThreadOperate.runOnSubThread(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                try {
                    URL r = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) r.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(6 * 1000);
                    httpURLConnection.setReadTimeout(6 * 1000);
                    // 获取输入流
                    return BitmapFactory.decodeStream(httpURLConnection.getInputStream());
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.i("bitmap null");
                } catch (Error error) {
                    error.printStackTrace();
                    WLogger.i("bitmap error");
                }
                return null;
            }
        });
        try {
            return bitmapFuture.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        WLogger.i("bitmap null");
        return null;
    }

    /**
     * The outer task calls downLoadImage, which submits its own task and waits, so each call
     * occupies two of the three pool threads.
     */
    public static void downLoadImage2CallBack(final String url, ThreadOperate.UiThreadCallback<Bitmap> callback) {
        ThreadOperate.runOnSubThread(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return downLoadImage(url);
            }
        }, callback);
    }
}

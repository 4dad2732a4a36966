/*
 * Builds request objects bound to this instance for each HTTP verb, creates one shared WeConfig on
 * first use, and cancels calls through the configured OkHttp client's dispatcher. The static
 * main-thread Handler lets any caller post work to the UI thread. client() and cancel() read
 * weConfig directly, so init() or config() has to run before them or they fail with a null
 * reference.
 */
package com.webank.mbank.wehttp;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import java.util.List;

/**
 * 以OkHttp为基础的能力实现
 */

public class WeOkHttp {
    /**
     * Bound to the main looper when the class loads, so anything posted through runUi runs on the
     * UI thread whatever thread calls it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private WeConfig weConfig;

    /**
     * A null tag never matches here; cancel() handles the null case itself by cancelling
     * everything.
     */
    private void cancelByTag(Object tag, List<Call> calls) {
        for (int i = 0; i < calls.size(); i++) {
            Call call = calls.get(i);
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static void runUi(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    public WeConfig init() {
        return config();
    }

    public <T> SimpleReq<T> get(String url) {
        return new SimpleReq<>(this, "GET", url);
    }

    public <T> SimpleReq<T> head(String url) {
        return new SimpleReq<>(this, "HEAD", url);
    }

    public <T> BodyReq<T> post(String url) {
        return new BodyReq<>(this, "POST", url);
    }

    public <T> BodyReq<T> put(String url) {
        return new BodyReq<>(this, "PUT", url);
    }

    public <T> BodyReq<T> delete(String url) {
        return new BodyReq<>(this, "DELETE", url);
    }

    public <T> BodyReq<T> patch(String url) {
        return new BodyReq<>(this, "PATCH", url);
    }

    public WeConfig config() {
        if (weConfig == null) {
            weConfig = new WeConfig();
        }
        return weConfig;
    }

    public OkHttpClient client() {
        return weConfig.client();
    }

    /**
     * A null tag cancels every running and queued call; any other tag cancels only calls whose
     * request tag equals it, checking running calls first and then queued ones.
     */
    public void cancel(Object tag) {
        if (tag == null) {
            client().dispatcher().cancelAll();
            return;
        }

        // 取消正在执行的请求
        cancelByTag(tag, weConfig.client().dispatcher().runningCalls());

        // 取消还在队列里的请求
        cancelByTag(tag, weConfig.client().dispatcher().queuedCalls());
    }
}

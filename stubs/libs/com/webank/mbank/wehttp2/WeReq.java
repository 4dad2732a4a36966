// Stand-in for the closed WeBank HTTP library (wehttp2): one request and its callback.
package com.webank.mbank.wehttp2;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request. execute sends it in the background and calls the callback on the main thread:
 * onStart, then onSuccess with the answer parsed (Gson) into the callback's type argument, or
 * onFailed, then onFinish.
 */
public abstract class WeReq {

    public enum ErrType {
        /** No answer: connection or timeout. */
        NETWORK,
        /** An answer whose status is not 2xx. */
        HTTP,
        /** An answer that could not be read into the expected type. */
        LOCAL
    }

    public interface Callback<T> {
        void onStart(WeReq req);

        void onSuccess(WeReq req, T result);

        void onFailed(WeReq req, ErrType type, int code, String msg, IOException e);

        void onFinish();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final WeConfig config;
    private final String method;
    private final String url;
    private Call call;

    WeReq(WeConfig config, String method, String url) {
        this.config = config;
        this.method = method;
        this.url = url;
    }

    abstract RequestBody requestBody();

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(final Callback<T> callback) {
        final String target = config.resolve(url);
        final Type type = resultType(callback);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(WeReq.this);
            }
        });
        Request request;
        try {
            request = new Request.Builder().url(target).method(method, requestBody()).build();
        } catch (IllegalArgumentException e) {
            deliverFailure(callback, ErrType.LOCAL, -1, String.valueOf(e.getMessage()), null);
            return;
        }
        log("--> " + method + " " + target);
        call = config.client().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("<-- failed " + target + ": " + e);
                deliverFailure(callback, ErrType.NETWORK, -1, String.valueOf(e.getMessage()), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    deliverFailure(callback, ErrType.NETWORK, response.code(), String.valueOf(e.getMessage()), e);
                    return;
                } finally {
                    response.close();
                }
                log("<-- " + response.code() + " " + target);
                if (config.level == WeLog.Level.BODY) {
                    log(text);
                }
                if (!response.isSuccessful()) {
                    deliverFailure(callback, ErrType.HTTP, response.code(), response.message(), null);
                    return;
                }
                final T result;
                try {
                    result = type == String.class ? (T) text : (T) new Gson().fromJson(text, type);
                } catch (JsonParseException e) {
                    deliverFailure(callback, ErrType.LOCAL, response.code(), "bad answer: " + e.getMessage(), null);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(WeReq.this, result);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private <T> void deliverFailure(final Callback<T> callback, final ErrType type, final int code, final String msg, final IOException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(WeReq.this, type, code, msg, e);
                callback.onFinish();
            }
        });
    }

    private void log(String message) {
        if (config.level != WeLog.Level.NONE && config.logger != null) {
            config.logger.log(message);
        }
    }

    /** The T of the callback's class (Callback<T> it implements), String when it gives none. */
    private static Type resultType(Callback<?> callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Callback.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return String.class;
    }
}

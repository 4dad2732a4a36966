package com.kwai.middleware.azeroth.utils;

/**
 * The answer of an asynchronous call: a result or the error that ended it.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(Throwable throwable);
}

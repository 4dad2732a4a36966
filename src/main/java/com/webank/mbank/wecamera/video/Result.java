package com.webank.mbank.wecamera.video;

/**
 * The outcome of a camera operation: success and its data.
 */
public interface Result<T> {
    boolean isSuccess();

    T data();
}

/*
 * Supplies empty onStart and onFinish, so subclasses write only onSuccess and onFailed.
 */
package com.webank.mbank.wehttp;

public abstract class BaseCallback<T> implements WeReq.Callback<T> {
    @Override public void onStart(WeReq req) {

    }

    @Override public void onFinish() {

    }
}

/*
 * Deprecated WeCallback base with empty onStart and onFinish hooks for subclasses.
 */
package com.webank.mbank.wehttp;

@Deprecated
public abstract class BaseWeCallback<T> implements WeReq.WeCallback<T>{
    @Override public void onStart(WeReq req) {

    }

    @Override public void onFinish() {

    }
}

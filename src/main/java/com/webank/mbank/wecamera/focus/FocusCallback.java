package com.webank.mbank.wecamera.focus;

import com.webank.mbank.wecamera.WeCamera;

/**
 * Only onFocusOk must be overridden; failure does nothing by default.
 */
public abstract class FocusCallback {

    /**
     * call when auto focus successfully..
     */
    public abstract void onFocusOk(WeCamera camera);


    /**
     * call when auto focus failed.
     */
    public void onFocusFailed() {
    }

}

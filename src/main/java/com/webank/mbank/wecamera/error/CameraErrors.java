/*
 * Routes camera exceptions to a single process-wide callback held in a static field.
 * setErrorCallback installs the callback, and throwError hands each exception to it. Without a
 * callback, throwError prints the stack trace instead. SIMPLE is a ready-made callback that logs
 * the exception's type and message and then prints the trace.
 */
package com.webank.mbank.wecamera.error;

import android.util.Log;

/**
 * Handle by {@link CameraErrorCallback}.
 * Once you do not get callback,error log will print in ADB.
 */
public class CameraErrors {
    /**
     * Static and unsynchronized, so the last setErrorCallback call applies to every caller;
     * setting null restores the stack-trace fallback.
     */
    private static CameraErrorCallback sErrorCallback;

    public static CameraErrorCallback SIMPLE = new CameraErrorCallback() {
        private static final String TAG = "CameraErrorCallback";

        @Override
        public void onException(CameraException exception) {
            if (exception == null) {
                return;
            }
            Log.e(TAG, String.format("camera exception: type=%s,msg=%s",
                    exception.type(), exception.getMessage()));
            if (exception != null) {
                exception.printStackTrace();
            }
        }
    };

    /**
     * Nothing is thrown despite the name; a null exception is still passed to an installed
     * callback, and SIMPLE ignores it.
     */
    public static void throwError(CameraException exception) {
        if (sErrorCallback != null) {
            sErrorCallback.onException(exception);
        } else if (exception != null) {
            exception.printStackTrace();
        }
    }

    public static void setErrorCallback(CameraErrorCallback errorCallback) {
        CameraErrors.sErrorCallback = errorCallback;
    }
}

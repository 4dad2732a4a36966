/*
 * Runs on the recorder's handler to pass a stop error from ShareListener to the caller's
 * IStopRecordListener; it is posted only when that listener is non-null.
 */
package com.kwai.sdk.gamelive.record;

class ShareErrorRunnable implements Runnable {

    final ShareListener shareListener;
    final int errorCode;
    final String message;

    ShareErrorRunnable(ShareListener shareListener, int errorCode, String msg) {
        this.shareListener = shareListener;
        this.errorCode = errorCode;
        this.message = msg;
    }

    @Override
    public void run() {
        shareListener.listener.onRecordEndError(errorCode, message);
    }
}

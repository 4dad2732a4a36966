/*
 * Runs on the recorder's handler to pass a stop error to the caller's IStopRecordListener;
 * SaveAlbumListener posts it only when that listener is non-null.
 */
package com.kwai.sdk.gamelive.record;

class SaveAlbumErrorRunnable implements Runnable {

    final SaveAlbumListener saveListener;
    final int errorCode;
    final String message;

    SaveAlbumErrorRunnable(SaveAlbumListener saveAlbumListener, int errorCode, String msg) {
        this.saveListener = saveAlbumListener;
        this.errorCode = errorCode;
        this.message = msg;
    }

    @Override
    public void run() {
        saveListener.listener.onRecordEndError(errorCode, message);
    }
}

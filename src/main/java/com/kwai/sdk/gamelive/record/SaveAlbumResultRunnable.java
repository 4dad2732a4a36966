/*
 * Delivers the album save outcome on the recorder's handler: success calls onVideSave, failure
 * becomes error 105 on the same listener.
 */
package com.kwai.sdk.gamelive.record;

class SaveAlbumResultRunnable implements Runnable {

    final SaveAlbumListener saveListener;
    final boolean saved;

    SaveAlbumResultRunnable(SaveAlbumListener saveAlbumListener, boolean saved) {
        this.saveListener = saveAlbumListener;
        this.saved = saved;
    }

    @Override
    public void run() {
        if (saved) {
            saveListener.listener.onVideSave();
        } else {
            saveListener.listener.onRecordEndError(105, "save video file failed");
        }
    }
}

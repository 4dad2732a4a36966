/*
 * Stop listener for the save-to-album path: once the engine ends recording it copies
 * record.mVideoFile into the album, sends a report, and posts the outcome to the caller's listener
 * on record.mHandler. Stop errors are posted the same way and logged.
 */
package com.kwai.sdk.gamelive.record;

import com.kwai.opensdk.kwaishare.record.StopRecordListener;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.combus.util.IOUtils;
import com.kwai.sdk.subbus.gamelive.IStopRecordListener;

class SaveAlbumListener implements StopRecordListener {

    final SystemVideoRecord record;
    final IStopRecordListener listener;

    SaveAlbumListener(SystemVideoRecord record, IStopRecordListener listener) {
        this.record = record;
        this.listener = listener;
    }

    @Override
    public void onRecordEnd() {
        // StopResultRunnable calls this before it clears mActivity and mVideoFile, so both are
        // read here; the report is sent whether or not the copy succeeded.
        boolean isSave = IOUtils.saveVideoToAlbum(record.mActivity.getApplicationContext(), record.mVideoFile);
        record.report("allin_sdk_save_into_album");
        if (listener != null) {
            record.mHandler.post(new SaveAlbumResultRunnable(this, isSave));
        }
    }

    @Override
    public void onRecordEndError(int errCode, String msg) {
        if (listener != null) {
            record.mHandler.post(new SaveAlbumErrorRunnable(this, errCode, msg));
        }
        KwaiSdk.printlnLog(1, "onRecordEndError() errCode=" + errCode + "  msg=" + msg);
    }
}

/*
 * Stop listener for the share path: when recording ends it opens the share flow for
 * record.mVideoFile with empty extra strings and sends a report; stop errors are posted to the
 * caller's listener and logged.
 */
package com.kwai.sdk.gamelive.record;

import com.kwai.opensdk.kwaishare.record.StopRecordListener;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.subbus.gamelive.IStopRecordListener;

class ShareListener implements StopRecordListener {

    final SystemVideoRecord record;
    final IStopRecordListener listener;

    ShareListener(SystemVideoRecord record, IStopRecordListener listener) {
        this.record = record;
        this.listener = listener;
    }

    @Override
    public void onRecordEnd() {
        // StopResultRunnable calls this before clearing mActivity and mVideoFile; the caller's
        // listener gets no success callback here.
        KwaiSdk.share(record.mActivity, record.mVideoFile, "", "");
        record.report("allin_sdk_kwai_share");
    }

    @Override
    public void onRecordEndError(int errCode, String msg) {
        if (listener != null) {
            record.mHandler.post(new ShareErrorRunnable(this, errCode, msg));
        }
        KwaiSdk.printlnLog(1, "onRecordEndError() errCode=" + errCode + "  msg=" + msg);
    }
}

/*
 * Stop listener used when a recording is aborted through StopRecordRunnable; both stop outcomes
 * reach the start listener as errors.
 */
package com.kwai.sdk.gamelive.record;

import com.kwai.opensdk.kwaishare.record.StopRecordListener;
import com.kwai.sdk.KwaiSdk;

class RecordErrorListener implements StopRecordListener {

    final StopRecordRunnable runnable;

    RecordErrorListener(StopRecordRunnable stopRecordRunnable) {
        this.runnable = stopRecordRunnable;
    }

    @Override
    public void onRecordEnd() {
        // A clean stop still counts as failure here and is reported as code 104.
        if (runnable.task.record.mIStartRecordListener != null) {
            runnable.task.record.mIStartRecordListener.onRecordError(104, "record exception");
        }
    }

    @Override
    public void onRecordEndError(int errCode, String msg) {
        // A failed stop forwards the engine's own code and message unchanged.
        if (runnable.task.record.mIStartRecordListener != null) {
            runnable.task.record.mIStartRecordListener.onRecordError(errCode, msg);
        }
        KwaiSdk.printlnLog(1, "onRecordEndError() errorCode=" + errCode + "  msg=" + msg);
    }
}

/*
 * Stops recording on the shared recorder: it returns when the record is idle or has no engine,
 * asks the engine to stop only while recording or paused, and calls unInit otherwise too. The stop
 * outcome reaches the listener later through StopResultObserver and StopResultRunnable.
 */
package com.kwai.sdk.gamelive.record;

import com.kwai.opensdk.kwaishare.record.RecordStatus;
import com.kwai.opensdk.kwaishare.record.StopRecordListener;

class StopRecordTask implements Runnable {

    final SystemVideoRecord record;
    final StopRecordListener listener;

    StopRecordTask(SystemVideoRecord record, StopRecordListener listener) {
        this.record = record;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (record.mCurrentStatus == RecordStatus.STATUS_IDLE || record.mArya == null) {
            return;
        }
        if (record.mCurrentStatus == RecordStatus.STATUS_RECODING
                || record.mCurrentStatus == RecordStatus.STATUS_PAUSE) {
            record.mArya.stopLiveRecording(new StopResultObserver(this));
        }

        //调用recorder unInit接口
        record.unInit();
    }
}

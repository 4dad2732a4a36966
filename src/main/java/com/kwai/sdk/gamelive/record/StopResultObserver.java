/*
 * Receives the engine's stop result on whatever thread the engine uses and posts it to
 * record.mHandler as a StopResultRunnable.
 */
package com.kwai.sdk.gamelive.record;

import com.kwai.video.arya.observers.AryaResultObserver;

class StopResultObserver extends AryaResultObserver {

    final StopRecordTask task;

    StopResultObserver(StopRecordTask stopRecordTask) {
        this.task = stopRecordTask;
    }

    @Override
    public void onResult(int result, String message) {
        task.record.mHandler.post(new StopResultRunnable(this, result));
    }
}

/*
 * Stops the recording begun by a StartRecordTask, passing a RecordErrorListener so either outcome
 * reaches the start listener as an error.
 */
package com.kwai.sdk.gamelive.record;

class StopRecordRunnable implements Runnable {

    final SystemVideoRecord.StartRecordTask task;

    StopRecordRunnable(SystemVideoRecord.StartRecordTask startRecordTask) {
        this.task = startRecordTask;
    }

    @Override
    public void run() {
        task.record.stopRecord(new RecordErrorListener(this));
    }
}

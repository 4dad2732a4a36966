/*
 * Receives the engine's start result on whatever thread calls it and posts it to record.mHandler
 * as a ProjectionResultRunnable, carrying the activity that will request screen capture.
 */
package com.kwai.sdk.gamelive.record;

import android.app.Activity;

import com.kwai.video.arya.observers.AryaResultObserver;

class ProjectionStartObserver extends AryaResultObserver {

    final SystemVideoRecord record;
    final Activity activity;

    ProjectionStartObserver(SystemVideoRecord record, Activity activity) {
        this.record = record;
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String message) {
        record.mHandler.post(new ProjectionResultRunnable(this, result));
    }
}

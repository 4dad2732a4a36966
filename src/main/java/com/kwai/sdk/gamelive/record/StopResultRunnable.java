/*
 * Finishes a stop on the recorder's handler: it tells the task's listener whether the engine
 * stopped cleanly, then releases capture resources, stops the foreground service and clears the
 * recorder's per-recording fields.
 */
package com.kwai.sdk.gamelive.record;

import android.content.Intent;

import com.kwai.opensdk.kwaishare.record.StopRecordListener;

class StopResultRunnable implements Runnable {

    final StopResultObserver observer;
    final int resultCode;

    StopResultRunnable(StopResultObserver observer, int resultCode) {
        this.observer = observer;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Only result 0 is success and sends the end-record report; any other code reaches the
        // listener unchanged.
        if (resultCode == 0) {
            StopRecordListener listener = observer.task.listener;
            if (listener != null) {
                listener.onRecordEnd();
            }
            observer.task.record.report("allin_sdk_end_record");
        } else {
            StopRecordListener listener = observer.task.listener;
            if (listener != null) {
                listener.onRecordEndError(resultCode, "end record failed");
            }
        }
        // Cleanup runs after the listener on both paths, so listeners such as SaveAlbumListener
        // can still read mActivity and mVideoFile.
        if (observer.task.record.mCapturer != null) {
            observer.task.record.mCapturer.release();
            observer.task.record.mCapturer = null;
        }
        if (observer.task.record.mMediaProjection != null) {
            // The callback is unregistered before both references are nulled; clearing mCallback
            // first would unregister null.
            observer.task.record.mMediaProjection.unregisterCallback(observer.task.record.mCallback);
            observer.task.record.mMediaProjection = null;
            observer.task.record.mCallback = null;
        }
        // mActivity is needed to stop the service, so it is cleared only after this.
        if (observer.task.record.mActivity != null && observer.task.record.isStartScreenRecordService(observer.task.record.mActivity)) {
            Intent serviceIntent = new Intent(observer.task.record.mActivity, ScreenRecordService.class);
            observer.task.record.mActivity.stopService(serviceIntent);
        }
        observer.task.record.mActivity = null;
        observer.task.record.mCaptureOption = null;
        observer.task.record.mProjectionManager = null;
        // After this, errors from the finished session no longer reach the start listener.
        observer.task.record.mIStartRecordListener = null;
        observer.task.record.mVideoFile = null;
    }
}

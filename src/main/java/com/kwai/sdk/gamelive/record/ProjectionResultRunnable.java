/*
 * Handles, on the recorder's handler, the engine's start result posted by ProjectionStartObserver.
 * A non-zero result reports error 104 to the start listener, uninitialises the recorder and closes
 * the permission activity; zero asks the system for screen-capture permission, whose answer
 * arrives in that activity's onActivityResult and is passed back to the recorder.
 */
package com.kwai.sdk.gamelive.record;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

class ProjectionResultRunnable implements Runnable {

    final ProjectionStartObserver observer;
    final int resultCode;

    ProjectionResultRunnable(ProjectionStartObserver observer, int resultCode) {
        this.observer = observer;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (resultCode != 0) {
            if (observer.record.mIStartRecordListener != null) {
                observer.record.mIStartRecordListener.onRecordError(104, "record exception");
            }
            //录屏失败，调用recorder unInit接口
            observer.record.unInit();
            observer.activity.finish();
        } else {
            observer.record.mProjectionManager = (MediaProjectionManager) observer.activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent permissionIntent = observer.record.mProjectionManager.createScreenCaptureIntent();
            observer.activity.startActivityForResult(permissionIntent, SystemVideoRecord.REQUEST_MEDIA_PROJECTION);
        }
    }
}

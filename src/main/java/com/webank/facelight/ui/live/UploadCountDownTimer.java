/*
 * Waits out a countdown and then begins the upload. Ticks do nothing. On finish it posts
 * UploadStateUpdater to the UI thread to show the verifying state and then calls
 * fragment.startUpload.
 */
package com.webank.facelight.ui.live;

import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;

class UploadCountDownTimer extends com.webank.facelight.tools.CountDownTimer {

    final FaceRecordFragment fragment;

    /**
     * Since onTick is empty, only the total duration affects behaviour; the interval only paces
     * unused ticks.
     */
    UploadCountDownTimer(FaceRecordFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        WLogger.i("youtu", "=================start upload======================");
        ThreadOperate.runOnUiThread(new UploadStateUpdater(this));
        fragment.startUpload();
    }
}

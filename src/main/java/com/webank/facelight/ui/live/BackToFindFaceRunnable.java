/*
 * Returns the record fragment reached through the given NoFaceListener to face searching. It
 * clears the fragment's face-detection state first and then sets the verify step back to FINDFACE.
 */
package com.webank.facelight.ui.live;

import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.normal.tools.WLogger;

class BackToFindFaceRunnable implements Runnable {
    final NoFaceListener listener;

    BackToFindFaceRunnable(NoFaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WLogger.d("FaceRecordFragment", "back to find face");
        listener.recordFragment.resetFaceDetection();
        listener.recordFragment.stepHandler.setStep(FaceVerifyStatus.FaceVerifyStep.FINDFACE);
    }
}

package com.webank.facelight.ui.live;

import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.normal.thread.ThreadOperate;

class NoFaceListener implements WbCloudFaceNoFaceListener {
    final FaceRecordFragment fragment;

    NoFaceListener(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Posts the return to face finding onto the UI thread, because it changes the fragment's
     * detection state and step.
     */
    @Override
    public void onDetectNoFaceInFaceLive() {
        ThreadOperate.runOnUiThread(new BackToFindFaceRunnable(this));
    }
}

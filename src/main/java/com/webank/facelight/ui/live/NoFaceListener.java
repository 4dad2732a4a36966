package com.webank.facelight.ui.live;

import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.normal.thread.ThreadOperate;

/**
 * Bridges the no-face event from face detection to a reset that runs on the UI thread: the
 * screen-light page's reset, or the action page's return to face finding.
 */
class NoFaceListener implements WbCloudFaceNoFaceListener
{
    final FaceLiveFragment fragment;
    final FaceRecordFragment recordFragment;
    
    NoFaceListener(FaceLiveFragment f)
    {
        this.fragment = f;
        this.recordFragment = null;
    }

    NoFaceListener(FaceRecordFragment fragment) {
        this.fragment = null;
        this.recordFragment = fragment;
    }
    
    @Override
    public void onDetectNoFaceInFaceLive()
    {
        // The reset touches views, so it is posted to the UI thread instead of running on the
        // caller's thread.
        ThreadOperate.runOnUiThread(fragment != null ? new NoFaceResetTask(this) : new BackToFindFaceRunnable(this));
    }
    
}

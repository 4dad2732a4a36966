package com.webank.facelight.ui.live;

import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.normal.thread.ThreadOperate;

/**
 * Bridges the no-face event from face detection to a reset that runs on the UI thread.
 */
class NoFaceListener implements WbCloudFaceNoFaceListener
{
    final FaceLiveFragment fragment;
    
    NoFaceListener(FaceLiveFragment f)
    {
        this.fragment = f;
    }
    
    @Override
    public void onDetectNoFaceInFaceLive()
    {
        // The reset touches views, so it is posted to the UI thread instead of running on the
        // caller's thread.
        ThreadOperate.runOnUiThread(new NoFaceResetTask(this));
    }
    
}

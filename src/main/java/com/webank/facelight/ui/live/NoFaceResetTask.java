/*
 * Runs on the UI thread when detection loses the face on the screen-light page. It returns the
 * page to face finding unless the state is 1 or 2.
 */
package com.webank.facelight.ui.live;

import android.view.View;

import com.tencent.youtufacelive.tools.YTUtils;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.normal.tools.WLogger;
import com.webank.record.WeMediaManager;

import java.io.File;

class NoFaceResetTask implements Runnable
{
    final NoFaceListener listener;
    
    NoFaceResetTask(final NoFaceListener l)
    {
        this.listener = l;
    }
    
    @Override
    public void run()
    {
        WLogger.e(FaceLiveFragment.TAG, "FaceLiveFragment onDetectNoFaceInFaceLive mState=" + listener.fragment.faceState);
        
        // States 1 and 2 carry on; logging is the only effect.
        if (listener.fragment.faceState == 2 || listener.fragment.faceState == 1)
        {
            WLogger.d(FaceLiveFragment.TAG, "mState=" + listener.fragment.faceState + ",no need reset");
        }
        else
        {
            // Hides the mask, sets the state to -1, passes that state to both the camera and the
            // preview thread, and then resets the mask, so both hold the same state before finding
            // restarts.
            listener.fragment.previewMask.setVisibility(View.GONE);
            listener.fragment.faceState = -1;
            listener.fragment.updateCameraForMaskState(listener.fragment.faceState);
            listener.fragment.previewThread.setState(listener.fragment.faceState);
            listener.fragment.previewMask.reset();
            
            // With MediaCodec recording, stops the recorder and removes the file left by the
            // aborted attempt. A null path skips the removal, and a failed delete is only logged.
            if (FaceVerifyConfig.getInstance().useMediaCodec())
            {
                WeMediaManager.getInstance()
                    .stop(false);
                String videoPath = listener.fragment.getVideoPath();
                
                if (videoPath != null)
                {
                    File videoFile = new File(videoPath);
                    if (videoFile.exists())
                    {
                        WLogger.d(FaceLiveFragment.TAG, "old video exist!");
                        if (!videoFile.delete())
                        {
                            WLogger.e(FaceLiveFragment.TAG, "old video  detele failed!");
                        }
                        else
                        {
                            WLogger.d(FaceLiveFragment.TAG, "old video detele!");
                        }
                    }
                }
            }
            
            // Sets brightness back to 255 through YTUtils before the step changes to face finding.
            YTUtils.setAppBrightness(listener.fragment.getActivity(), 255);
            // 开始重新找脸
            listener.fragment.verifyStatus.setStep(FaceVerifyStatus.FaceVerifyStep.FINDFACE);
        }
    }
}

/*
 * Receives the end of the reflect liveness capture from the preview handler thread. onUpload, and
 * onError for the error codes that continue, store the extra data and mark the mask ready. When
 * the fragment reports the live part complete, they move the verify step to UPLOAD. Other error
 * codes record code 41009 and post UploadFailureTask. Both paths first try to fetch a best image
 * if the SDK has no picture path, and both end by hiding the preview mask and stopping the preview
 * thread.
 */
package com.webank.facelight.ui.live;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.youtuface.DataPack;
import com.tencent.youtuface.YoutuFaceReflect;
import com.tencent.youtufacelive.YTPreviewHandlerThread;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;

class UploadListener implements YTPreviewHandlerThread.IUploadListener
{
    final FaceLiveFragment fragment;
    
    UploadListener(FaceLiveFragment f)
    {
        this.fragment = f;
    }
    
    @Override
    public void onUpload(String extra, DataPack pack)
    {
        WLogger.d(FaceLiveFragment.TAG, "onUpload");
        fragment.uploadExtra = extra;
        fragment.maskReady = true;
        
        // Fallback for when no best photo was saved earlier: the reflect engine is asked for one.
        // An exception is logged and a null image is ignored, so the flow goes on either way.
        if (TextUtils.isEmpty(fragment.sdk.getPicPath()))
        {
            WLogger.w(FaceLiveFragment.TAG, "live prepare didnt get best photo! Now try live period.");
            Bitmap ret = null;
            try
            {
                ret = YoutuFaceReflect.getInstance().FRGetBestImg();
            } catch (Exception e)
            {
                e.printStackTrace();
                WLogger.e(FaceLiveFragment.TAG, "FRGetBestImg error:" + e.getMessage());
            }
            
            if (ret != null)
            {
                WLogger.w(FaceLiveFragment.TAG, "live get best photo!");
                fragment.faceDetector.setBestImage(ret);
            }
        }
        
        // The step changes only when the fragment reports completion; otherwise nothing starts the
        // upload from here.
        if (fragment.isFaceLiveComplete())
        {
            WLogger.d(FaceLiveFragment.TAG, "onUpload end go to upload");
            fragment.verifyStatus.setStep(FaceVerifyStatus.FaceVerifyStep.UPLOAD);
        }
        
        // Runs on every call, whether or not the upload step was set.
        fragment.hidePreviewMask();
        fragment.stopPreviewThread();
    }
    
    @Override
    public void onError(int errorCode, String extra)
    {
        WLogger.e(FaceLiveFragment.TAG, "on Error:" + errorCode);
        
        // 需要提示的错误
        switch (errorCode)
        {
            // Sets the text shown to the user and the message name for known codes; unknown codes
            // keep the earlier faceShowMsg and faceMsg. Codes -1493 and -1492 share a message, yet
            // the second switch treats them differently.
            case -1491:
                fragment.faceShowMsg = "\u672a\u627e\u5230\u4eba\u8138";
                fragment.faceMsg = "AG_NO_FACE";
                break;
            case -1495:
                fragment.faceShowMsg = "\u8bf7\u52ff\u79fb\u52a8\u4eba\u8138\uff0c\u4fdd\u6301\u6b63\u8138\u5bf9\u6846";
                fragment.faceMsg = "AG_FACE_OUTOFSCREEN_C";
                break;
            case -1496:
                fragment.faceShowMsg = "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u91cd\u8bd5";
                fragment.faceMsg = "AG_GROUNDTRUTH_BUG";
                break;
            case -1450:
                fragment.faceShowMsg = "\u5149\u7ebf\u592a\u5f3a\uff0c\u8bf7\u5230\u5ba4\u5185\u8bc6\u522b";
                fragment.faceMsg = "AG_HIGH_LIGHT";
                break;
            case -1490:
                fragment.faceShowMsg = "\u8bf7\u52ff\u79fb\u52a8\u4eba\u8138\uff0c\u4fdd\u6301\u6b63\u8138\u5bf9\u6846";
                fragment.faceMsg = "AG_TIME_MISMATCH";
                break;
            case -1498:
                fragment.faceShowMsg = "\u7591\u4f3c\u653b\u51fb\u884c\u4e3a";
                fragment.faceMsg = "AG_HIGH_COLORTIME";
                break;
            case -1497:
                fragment.faceShowMsg = "\u7591\u4f3c\u653b\u51fb\u884c\u4e3a";
                fragment.faceMsg = "AG_INTENSITY_ERROR";
                break;
            case -1494:
                fragment.faceShowMsg = "\u76f8\u673a\u53c2\u6570\u8bbe\u7f6e\u5931\u8d25";
                fragment.faceMsg = "AG_DELAY_ERROR";
                break;
            case -1493:
            case -1492:
                fragment.faceShowMsg = "\u8fd0\u884c\u8d44\u6e90\u4e0d\u8db3\uff0c\u8bf7\u6e05\u7406\u91cd\u8bd5";
                fragment.faceMsg = "AG_NO_FRAMES";
                break;
            default:
                break;
        }
        
        // Same best-image fallback as in onUpload, done before deciding whether the error ends the
        // check.
        if (TextUtils.isEmpty(fragment.sdk.getPicPath()))
        {
            WLogger.w(FaceLiveFragment.TAG, "live prepare didnt get best photo! Now try live period.");
            Bitmap ret = null;
            try
            {
                ret = YoutuFaceReflect.getInstance().FRGetBestImg();
            } catch (Exception e)
            {
                e.printStackTrace();
                WLogger.e(FaceLiveFragment.TAG, "FRGetBestImg error:" + e.getMessage());
            }
            
            if (ret != null)
            {
                WLogger.w(FaceLiveFragment.TAG, "live get best photo!");
                fragment.faceDetector.setBestImage(ret);
            }
        }
        
        switch (errorCode)
        {
            // These codes still count as a finished capture and go on toward the upload as in
            // onUpload, without the failure page.
            case -1498:
            case -1497:
            case -1490:
            case -1492:
            case -1450:
                fragment.maskReady = true;
                fragment.uploadExtra = extra;
                
                if (fragment.isFaceLiveComplete())
                {
                    WLogger.d(FaceLiveFragment.TAG, "onUpload end go to upload");
                    fragment.verifyStatus.setStep(FaceVerifyStatus.FaceVerifyStep.UPLOAD);
                }
                
                break;
            default:
                // Every other code, known or not, fails the check: faceCode becomes 41009 and the
                // number is appended to faceMsg. For example, -1495 gives
                // "AG_FACE_OUTOFSCREEN_C,-1495". An unknown code with a null faceMsg gives "null,"
                // plus the code, by string concatenation.
                fragment.faceCode = "41009";
                fragment.faceMsg += "," + String.valueOf(errorCode);
                // Only posted here; the mask hiding and preview stop below run on this thread
                // regardless.
                ThreadOperate.runOnUiThread(new UploadFailureTask(this));
                break;
        }
        
        fragment.hidePreviewMask();
        fragment.stopPreviewThread();
    }
    
}

/*
 * Same flow as ReflectUploadCallback, applied to the verify upload. A failed request or a reply
 * each start the wave animation with 1000. When it ends, VerifyUploadErrorTask or
 * VerifyUploadResultTask does the work, and the result task uses the kept token on success.
 * onStart and onFinish do nothing.
 */
package com.webank.facelight.ui.live;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

class VerifyUploadCallback implements WeReq.Callback<GetFaceCompareResultReflectMode.GetResultReflectModeResponse>
{
    final FaceLiveFragment fragment;
    final String token;
    
    VerifyUploadCallback(final FaceLiveFragment f, final String token)
    {
        this.fragment = f;
        this.token = token;
    }
    
    @Override
    public void onStart(WeReq req)
    {
        
    }
    
    @Override
    public void onFinish()
    {
        
    }
    
    @Override
    public void onFailed(WeReq req, WeReq.ErrType errType, int code, String msg, IOException e)
    {
        WLogger.e(FaceLiveFragment.TAG, "upload onFailed！" + msg);
        fragment.previewLayout.getDynamicWave()
            .startAnimation(1000, new VerifyUploadErrorTask(this, code, msg));
    }
    
    public void handleSuccess(WeReq req, GetFaceCompareResultReflectMode.GetResultReflectModeResponse resp)
    {
        WLogger.d(FaceLiveFragment.TAG, "upload onSuccess");
        fragment.previewLayout.getDynamicWave()
            .startAnimation(1000, new VerifyUploadResultTask(this, resp));
    }
    
    @Override
    public void onSuccess(WeReq req, GetFaceCompareResultReflectMode.GetResultReflectModeResponse response)
    {
        // A null reply is still passed on; the result task turns it into a failure with code
        // 51200.
        handleSuccess(req, (GetFaceCompareResultReflectMode.GetResultReflectModeResponse) response);
    }
    
}

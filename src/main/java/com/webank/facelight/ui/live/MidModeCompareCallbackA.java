/*
 * Receives the outcome of the mid-mode compare request and hands it back to the fragment on the
 * fragment's main-thread handler with a delay of 1000. Successes go through onResponse to
 * CompareResultRunnableA, and failures go to UploadFailedRunnableA. The sign given at construction
 * is passed to onUploadSuccess by CompareResultRunnableA.
 */
package com.webank.facelight.ui.live;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.mbank.wehttp2.WeReq;

import java.io.IOException;

class MidModeCompareCallbackA implements WeReq.Callback<GetFaceCompareResultMidMode.GetResultMidModeResponse> {
    final FaceRecordFragment fragment;
    final String sign;

    MidModeCompareCallbackA(FaceRecordFragment fragment, String sign) {
        this.fragment = fragment;
        this.sign = sign;
    }

    /**
     * Start and finish need no action; all handling happens in onSuccess and onFailed.
     */
    @Override
    public void onStart(WeReq confuseFaceRequest) {

    }

    @Override
    public void onSuccess(WeReq weReq, GetFaceCompareResultMidMode.GetResultMidModeResponse baseResponse) {
        this.onResponse(weReq, baseResponse);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailed(WeReq weReq, WeReq.ErrType errType, int errCode, String errMsg, IOException e) {
        this.fragment.mainThread.getHandler().postDelayed(1000, new UploadFailedRunnableA(this, errMsg, errCode));
    }

    public void onResponse(WeReq weReq, GetFaceCompareResultMidMode.GetResultMidModeResponse baseResponse) {
        this.fragment.mainThread.getHandler().postDelayed(1000, new CompareResultRunnableA(this, baseResponse));
    }
}

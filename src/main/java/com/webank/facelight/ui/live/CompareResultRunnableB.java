/*
 * Turns the mid-mode compare response into the fragment's verify outcome when onDone runs, after
 * MidModeCompareCallbackB.onResponse posts it with a delay. It copies code and message onto the
 * fragment, then sign, scores and retry flag from the result body. Only code "0" leads to
 * onUploadSuccess. A null response, a null result, a null code or any other code ends in
 * onUploadError with the compare-server domain.
 */
package com.webank.facelight.ui.live;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

class CompareResultRunnableB implements DynamicWave.Callback {
    final MidModeCompareCallbackB callback;
    final GetFaceCompareResultMidMode.GetResultMidModeResponse compareResponse;

    CompareResultRunnableB(MidModeCompareCallbackB callback, GetFaceCompareResultMidMode.GetResultMidModeResponse compareResponse) {
        this.callback = callback;
        this.compareResponse = compareResponse;
    }

    @Override
    public void onDone() {
        if (compareResponse != null) {
            GetFaceCompareResultMidMode.Result result = compareResponse.result;
            // Code and message are copied before the result check, so the error paths below still
            // carry the server's values. Only the null-code and null-response branches overwrite
            // them.
            this.callback.fragment.faceCode = compareResponse.code;
            this.callback.fragment.faceMsg = compareResponse.msg;
            if (result != null) {
                WLogger.i("FaceRecordFragment", "Mid Mode upload  faceCode=" + callback.fragment.faceCode + "; faceMsg="
                        + callback.fragment.faceMsg + "; sign=" + result.sign + "; retry=" + result.retry);
                callback.fragment.faceSign = result.sign;
                callback.fragment.liveRate = result.liveRate;
                callback.fragment.similarity = result.similarity;
                // Missing scores are replaced by a fixed placeholder text, so liveRate and
                // similarity are never null after a result arrives.
                if (this.callback.fragment.liveRate == null) {
                    this.callback.fragment.liveRate = "分数为空";
                }
                if (this.callback.fragment.similarity == null) {
                    this.callback.fragment.similarity = "分数为空";
                }
                String retry = result.retry;
                // A null retry keeps whatever retryFlag the fragment already had instead of
                // clearing it.
                if (retry != null) {
                    callback.fragment.retryFlag = retry;
                }
                if (this.callback.fragment.faceCode != null) {
                    // Only the exact string "0" counts as success; any other code, such as "1",
                    // takes the failure branch.
                    if (this.callback.fragment.faceCode.equals("0")) {
                        WLogger.i("FaceRecordFragment", "Mid Mode verify success");
                        // Success passes what the request was made with (the best picture's
                        // path); result.sign is already in faceSign.
                        FaceRecordFragment.onUploadSuccess(this.callback.fragment, this.callback.sign);
                    } else {
                        WLogger.i("FaceRecordFragment", "mid Mode verify failed!");
                        FaceRecordFragment.onUploadError(this.callback.fragment, "WBFaceErrorDomainCompareServer");
                    }
                } else {
                    //faceCode为空视为上传失败
                    WLogger.e("FaceRecordFragment", "Mid Mode upload failed! faceCode is null!");
                    // With no server code, the local code 51200 is set so that faceCode is not
                    // null when onUploadError runs.
                    this.callback.fragment.faceCode = "51200";
                    FaceRecordFragment.onUploadError(this.callback.fragment, "WBFaceErrorDomainCompareServer");
                }

            } else {
                WLogger.e("FaceRecordFragment", "Mid Mode upload failed! result is null! baseResponse.code:" +
                        this.compareResponse.code + "; baseResponse.msg:" + this.compareResponse.msg);
                // faceSign is cleared so that a sign from an earlier attempt does not carry into
                // this failure.
                this.callback.fragment.faceSign = null;
                FaceRecordFragment.onUploadError(this.callback.fragment, "WBFaceErrorDomainCompareServer");
            }
        } else {
            WLogger.i("FaceRecordFragment", "mid Mode upload failed! baseResponse is null！");
            // Code and message are both set locally here because there is no response to take them
            // from.
            this.callback.fragment.faceCode = "51200";
            this.callback.fragment.faceMsg = "返回baseResponse为空";
            this.callback.fragment.faceSign = null;
            FaceRecordFragment.onUploadError(this.callback.fragment, "WBFaceErrorDomainCompareServer");
        }
        return;
    }
}

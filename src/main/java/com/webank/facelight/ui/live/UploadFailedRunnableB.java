/*
 * Records a network failure of the compare request on the fragment when onDone runs. It sets a
 * local failure code and a message built from the transport code and text, copies code, message
 * and retry flag into the result bundle, and reports the failure under the compare-network domain.
 */
package com.webank.facelight.ui.live;

import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

class UploadFailedRunnableB implements DynamicWave.Callback {
    final MidModeCompareCallbackB callback;
    final String message;
    final int code;

    UploadFailedRunnableB(MidModeCompareCallbackB callback, String message, int code) {
        this.callback = callback;
        this.message = message;
        this.code = code;
    }


    @Override
    public void onDone() {
        WLogger.w("FaceRecordFragment", "upload failed！" + message);
        callback.fragment.faceCode = "51100";
        // For code 404 and message "Not Found", the stored message reads "code=404,msg=Not Found".
        callback.fragment.faceMsg = "code=" + code + ",msg=" + message;
        callback.fragment.resultBundle.putString("faceCode", callback.fragment.faceCode);
        callback.fragment.resultBundle.putString("faceMsg", callback.fragment.faceMsg);
        callback.fragment.resultBundle.putString("isRetry", callback.fragment.retryFlag);
        FaceRecordFragment.onUploadError(callback.fragment, "WBFaceErrorDomainCompareNetwork");
        return;
    }
}

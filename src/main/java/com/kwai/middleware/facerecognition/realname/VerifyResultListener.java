/*
 * Last step of the SDK flow. It receives the result when the SDK finishes and delegates to
 * VerifyLoginListener.handleResult, so the result-to-code mapping lives in one place.
 */
package com.kwai.middleware.facerecognition.realname;

import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;

final class VerifyResultListener implements WbCloudFaceVeirfyResultListener {

        private final VerifyCallback callback;

        VerifyResultListener(VerifyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
            VerifyLoginListener.handleResult(callback, wbFaceVerifyResult);
        }
    }

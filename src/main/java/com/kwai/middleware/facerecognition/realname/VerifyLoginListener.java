/*
 * Middle step of the SDK flow. Once init's login succeeds, it starts verification with a
 * VerifyResultListener. handleResult maps the SDK result onto VerifyCallback codes.
 */
package com.kwai.middleware.facerecognition.realname;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;

class VerifyLoginListener implements WbCloudFaceVeirfyLoginListner {

    final FaceVerifyLauncher launcher;
    final VerifyCallback callback;

    VerifyLoginListener(FaceVerifyLauncher launcher, VerifyCallback callback) {
        this.launcher = launcher;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess() {
        WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(launcher.activity,
                new VerifyResultListener(callback));
    }

    /**
     * A null callback drops the result. A null or failed result reports 427, except a
     * "WBFaceErrorDomainCompareServer" error with code "41000", which reports 0 with "user
     * canceled". For example, the same domain with code "41001" falls through to 427 "face verify
     * error".
     */
    static final void handleResult(VerifyCallback callback, WbFaceVerifyResult result) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onFailure(427, "wbFaceVerifyResult is null");
        } else {
            if (result.isSuccess()) {
                callback.onSuccess();
            } else {
                WbFaceError error = result.getError();
                if (error != null && error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                    if (error.getCode().equals("41000")) {
                        callback.onFailure(0, "user canceled");
                        return;
                    }
                }
                callback.onFailure(427, "face verify error");
            }
        }
    }

    /**
     * The SDK's error detail is not forwarded; every login failure reports 412 to a non-null
     * callback.
     */
    @Override
    public void onLoginFailed(WbFaceError error) {
        if (callback != null) {
            callback.onFailure(412, "unknow error");
        }
    }
}

/*
 * Opens a face verification session with WbCloudFaceVerifySdk for one activity. verify builds a
 * Bundle from the page's parameters and passes it to the SDK's init with a VerifyLoginListener.
 * That listener starts the actual verification only after login succeeds, and it forwards the
 * outcome to the given VerifyCallback.
 */
package com.kwai.middleware.facerecognition.realname;

import android.app.Activity;
import android.os.Bundle;

import com.kwai.middleware.facerecognition.model.JsVerifyRealNameInfoParams;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

public final class FaceVerifyLauncher {

    /**
     * Package-private so VerifyLoginListener can hand the same activity to the SDK when it starts
     * verification.
     */
    Activity activity;

    public FaceVerifyLauncher(Activity activity) {
        this.activity = activity;
    }

    private static Bundle buildBundle(JsVerifyRealNameInfoParams.InputData inputData) {
        Bundle bundle = new Bundle();
        // The SDK InputData constructor is positional, so arguments must follow its parameter
        // order, with the user name first, not the field order of the JS params.
        bundle.putSerializable(
                "inputData",
                new WbCloudFaceVerifySdk.InputData(
                        inputData.mUserName,
                        inputData.mIdType,
                        inputData.mIdentity,
                        inputData.mOrderNo,
                        inputData.mOpenApiAppId,
                        inputData.mOpenApiAppVersion,
                        inputData.mOpenApiNonce,
                        inputData.mOpenApiUserId,
                        inputData.mOpenApiSign,
                        FaceVerifyStatus.Mode.REFLECTION,
                        inputData.mKeyLicence)
        );
        // Besides the input data, the bundle sets both result-page flags to false and the color
        // mode to "white".
        bundle.putBoolean("showSuccessPage", false);
        bundle.putBoolean("showFailPage", false);
        bundle.putString("colorMode", "white");
        return bundle;
    }

    private void startVerify(JsVerifyRealNameInfoParams.InputData inputData, VerifyCallback callback) {
        Bundle bundle = buildBundle(inputData);
        WbCloudFaceVerifySdk.getInstance().init(activity, bundle,
                new VerifyLoginListener(this, callback));
    }

    public void verify(JsVerifyRealNameInfoParams.InputData inputData, VerifyCallback callback) {
        startVerify(inputData, callback);
    }
}

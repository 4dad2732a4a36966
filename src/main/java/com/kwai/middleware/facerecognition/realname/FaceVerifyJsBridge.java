/*
 * Entry point from a web page into face verification. The JSON argument is parsed into request
 * parameters, and a launcher is created for the given activity. The result goes back to the named
 * JavaScript function through a WebViewVerifyCallback.
 */
package com.kwai.middleware.facerecognition.realname;

import android.app.Activity;
import android.webkit.WebView;

import com.kwai.middleware.facerecognition.FaceRecognitionCallback;
import com.kwai.middleware.facerecognition.model.JsVerifyRealNameInfoParams;
import com.kwai.yoda.util.GsonUtil;

import java.util.HashMap;

public abstract class FaceVerifyJsBridge implements FaceRecognitionCallback {

    @Override public void onCloudFaceVerify(Activity activity, WebView webView,
                                            String verifyRealNameInfoParamsJson, String callback) {
        JsVerifyRealNameInfoParams jsVerifyRealNameInfoParams =
                GsonUtil.fromJson(verifyRealNameInfoParamsJson, JsVerifyRealNameInfoParams.class);
        // If the JSON fails to parse or has no "data", the method returns here without notifying
        // the page's callback.
        if (jsVerifyRealNameInfoParams == null || jsVerifyRealNameInfoParams.mInputData == null) {
            return;
        }
        FaceVerifyLauncher launcher = new FaceVerifyLauncher(activity);
        launcher.verify(jsVerifyRealNameInfoParams.mInputData, new WebViewVerifyCallback(this, webView, callback, activity));
    }

    @Override
    public void onValidated(HashMap<String, String> map) {

    }

    @Override
    public void onFailed(int errCode) {

    }
}

/*
 * Page action manager for the face recognition web view that turns the way the page ends into one
 * result on the caller's callback. close reads the page data stored under the key resume and
 * reports success or failure, then clears the callback. Back presses are posted to the UI thread
 * as a BackTask. Its handleBack either steps back in web history or finishes the activity and
 * reports a failure.
 */
package com.kwai.middleware.facerecognition;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.middleware.facerecognition.model.JsFaceValidateParams;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.manager.DefaultPageActionManager;
import com.kwai.yoda.util.GsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * js 调起和页面跳转, 跟页面生命周期绑定
 */
public class FaceRecognitionPageManager extends DefaultPageActionManager {

    /**
     * Set to null after close reports, so a later close reports nothing.
     */
    private FaceRecognitionCallback callback;

    public FaceRecognitionPageManager(@NonNull final Activity activity,
                                      YodaBaseWebView webView,
                                      FaceRecognitionCallback callback) {
        super(activity, webView);
        this.callback = callback;
    }

    @Override
    protected void backOrClose() {
        // For one hard-coded host package name, back presses are ignored entirely.
        if ("com.smile.gifmaker".equalsIgnoreCase(mWebViewActivity.getPackageName())) {
            // 该包名下返回键不退出页面
            return;
        }
        Utils.runOnUiThread(new BackTask(this));
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void close() {
        super.close();
        if (callback == null) {
            return;
        }
        JSONObject jsonObject = WebViewEventCommunication.getInstance().removePageData(
                "resume");
        if (jsonObject != null) {
            // Parsed with Gson; a null result or a missing mInputData counts as failure -1.
            JsFaceValidateParams faceParams = GsonUtil.fromJson(jsonObject.toString(),
                    JsFaceValidateParams.class);
            if (faceParams == null || faceParams.mInputData == null) {
                callback.onFailed(-1);
                FaceRecognitionLog.log(
                        "onFailed, close faceParams == null || faceParams.mInputData == null");
                callback = null;
                return;
            }
            // Success needs mResult 1 and a non-empty type and token. For example, mResult 1, type
            // captcha and token t report onValidated("2", "t") and a map with
            // ztIdentityVerificationType 2 and ztIdentityVerificationCheckToken t. mResult 1 with
            // an empty token reports onFailed(1), and mResult 0 reports onFailed(0).
            if (faceParams.mInputData.mResult == 1 && !TextUtils.isEmpty(
                    faceParams.mInputData.mType) && !TextUtils.isEmpty(faceParams.mInputData.mToken)) {
                if (TextUtils.equals(faceParams.mInputData.mType, "captcha")) {
                    faceParams.mInputData.mType = "2";
                }
                callback.onValidated(faceParams.mInputData.mType, faceParams.mInputData.mToken);

                HashMap<String, String> data = new HashMap<>(4);
                data.put("ztIdentityVerificationType", faceParams.mInputData.mType);
                data.put("ztIdentityVerificationCheckToken", faceParams.mInputData.mToken);
                callback.onValidated(data);

                FaceRecognitionLog.log("onValidated, close");
            } else {
                callback.onFailed(faceParams.mInputData.mResult);
                FaceRecognitionLog.log("onFailed, close faceParams.mInputData has question");
            }
        } else {
            // No page data under resume also counts as failure -1.
            callback.onFailed(-1);
            FaceRecognitionLog.log("onFailed, close jsonObject is null");
        }
        callback = null;
    }

    /**
     * Runs on the main thread through BackTask. Only when the web view has no history left does it
     * restore the bar, finish the activity and report failure -1.
     */
    final void handleBack() { // called in the main thread
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            resumeBar();
            mWebViewActivity.finish();
            if (callback != null) {
                callback.onFailed(-1);
                FaceRecognitionLog.log("onFailed, backOrClose");
            }
        }
    }
}

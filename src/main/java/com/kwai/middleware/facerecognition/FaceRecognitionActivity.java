/*
 * Web view activity that hosts the face recognition page. start stores the result callback in a
 * static field and launches the activity with the launch model. onCreateYoda then installs a
 * FaceRecognitionController and onCreate exposes the verifyRealNameInfo bridge function, both
 * given that same callback.
 */
package com.kwai.middleware.facerecognition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.middleware.facerecognition.controller.FaceRecognitionController;
import com.kwai.middleware.facerecognition.function.RealNameVerifyFunction;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.v2.YodaWebViewActivity;

/**
 * 自定义人脸 webview
 */
public class FaceRecognitionActivity extends YodaWebViewActivity {


    /**
     * Static, so each call to start overwrites it and the next activity created uses the latest
     * caller's callback.
     */
    private static FaceRecognitionCallback callback;

    /**
     * 启动人脸 activity
     *
     * @param context  context
     * @param launchModel Yoda 加载的model
     * @param callback 人脸结果回调
     */
    static public void start(final Context context,
                             LaunchModel launchModel,
                             FaceRecognitionCallback callback) {
        FaceRecognitionActivity.callback = callback;
        Intent intent = new Intent(context, FaceRecognitionActivity.class);
        intent.putExtra("model", launchModel);
        // Needed because start may be given a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        FaceRecognitionLog.log("start face recognition");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the controller has no web view, verifyRealNameInfo is simply not registered.
        if (mYodaController.getWebView() != null) {
            mYodaController.getWebView().getJavascriptBridge().registerFunction(
                    "component", "verifyRealNameInfo", new RealNameVerifyFunction(this,
                            mYodaController.getWebView(), callback));
        }
    }


    @Override
    protected void onCreateYoda() {
        mYodaController = new FaceRecognitionController(this, callback);
        mYodaController.onCreate();
    }

    /**
     * Does not call super, so the system back key has no effect here.
     */
    @Override
    public void onBackPressed() {

    }
}

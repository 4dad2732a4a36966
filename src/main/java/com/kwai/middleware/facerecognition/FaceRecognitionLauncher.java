/*
 * Turns a FaceRecognitionConfig into a Yoda LaunchModel and starts FaceRecognitionActivity with
 * that model and the config's callback.
 */
package com.kwai.middleware.facerecognition;

import androidx.annotation.NonNull;

import com.kwai.yoda.Yoda;
import com.kwai.yoda.model.LaunchModel;

/**
 * 人脸创建的入口
 */
public class FaceRecognitionLauncher {

    /**
     * Private; instances come from create.
     */
    private FaceRecognitionLauncher() {}

    public static FaceRecognitionLauncher create() {
        return new FaceRecognitionLauncher();
    }

    public void launch(@NonNull final FaceRecognitionConfig config) {
        // Nothing is launched while Yoda has no config, and the callback is not told.
        if (Yoda.get().getConfig() == null) {
            FaceRecognitionLog.log("Yoda.get().getConfig() is null, so return");
            return;
        }
        if (config == null) {
            return;
        }
        // The page always gets an error page and slide-back set to none; colors of 0 are not
        // passed to the builder.
        LaunchModel.Builder builder = new LaunchModel.Builder(config.getUrl())
                .setEnableErrorPage(true)
                .setSlideBackBehavior("none");
        if (config.getTitleColor() != 0) {
            builder.setTitleColor(config.getTitleColor());
        }
        if (config.getTopBarBgColor() != 0) {
            builder.setTopBarBgColor(config.getTopBarBgColor());
        }
        if (config.getWebViewBgColor() != 0) {
            builder.setWebViewBgColor(config.getWebViewBgColor());
        }
        final LaunchModel launchModel = builder.build();
        // With no activity in the config, the model is built but nothing starts and the callback
        // is not told.
        if (config.getActivity() != null) {
            FaceRecognitionActivity.start(config.getActivity(), launchModel, config.getCallback());
        }
    }
}

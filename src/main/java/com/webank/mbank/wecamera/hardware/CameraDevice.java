/*
 * Gathers the full camera contract in one interface. Opening and closing, preview start and stop,
 * the feature query, zoom and config updates come from the extended interfaces and are redeclared
 * here. The remaining methods add display setup, focus, frame, picture, face and recording access.
 * The type parameter lets open return a concrete CameraV type even though CameraConnector is
 * extended without one.
 */
package com.webank.mbank.wecamera.hardware;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.CameraConfigSelectors;
import com.webank.mbank.wecamera.config.CameraSupportFeatures;
import com.webank.mbank.wecamera.config.DisplayOrientationOperator;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.face.FaceDetector;
import com.webank.mbank.wecamera.picture.PictureResult;
import com.webank.mbank.wecamera.preview.Frame;
import com.webank.mbank.wecamera.preview.PreviewParameter;
import com.webank.mbank.wecamera.preview.PreviewProcessor;
import com.webank.mbank.wecamera.video.CameraRecorder;

/**
 * Narrows open to return T through a covariant override of the raw CameraConnector method.
 */
public interface CameraDevice<T extends CameraV> extends CameraConnector, CameraFeatureCollector, ConfigOperator, PreviewOperator, ZoomOperator {

    // connect related.

    @Override
    T open(CameraFacing facing);

    @Override
    void close();

    // features

    @Override
    void startPreview();

    @Override
    void stopPreview();

    @Override
    CameraSupportFeatures getCameraFeatures();

    /**
     * Takes Object, so the type of view that is accepted depends on the implementation.
     */
    void setDisplayView(Object displayView);

    // zoom

    @Override
    void takeZoom(float factor);

    // config

    @Override
    CameraConfig updateConfig(CameraConfigSelectors selectors);

    //preview

    void setDisplayOrientation(DisplayOrientationOperator displayOrientationOperator, int degree);

    PreviewParameter getDisplayFeature();

    boolean autoFocus();

    PreviewProcessor getPreviewProcessor();

    Frame setOneShotPreviewCallback();

    PictureResult takePicture();

    FaceDetector getFaceDetector();

    CameraRecorder getCameraRecorder();
}

/*
 * Wraps the legacy camera's face detection. Support is read once at construction from the maximum
 * number of detected faces, and startFaceDetect and stopFaceDetect do nothing when it is zero.
 * whenDetect installs a listener that turns each batch of camera faces into a FaceResult for the
 * callback, and stopFaceDetect removes that listener and sends FaceResult.NONE.
 */
package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;

import com.webank.mbank.wecamera.face.FaceDetector;
import com.webank.mbank.wecamera.face.FaceResult;
import com.webank.mbank.wecamera.face.WhenDetectFace;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.PreviewParameter;

/**
 * A impl of {@link FaceDetector} with android.hardware.camera.
 */
public class V1FaceDetector implements FaceDetector {

    private static final String TAG = "V1FaceDetector";
    private Camera mCamera;
    private CameraDevice mCameraDevice;
    /**
     * Cached at construction and never refreshed, so later parameter changes do not alter it.
     */
    private boolean supportFaceDetect = false;
    private PreviewParameter cameraFeature;

    private WhenDetectFace mWhenDetectFace;

    public V1FaceDetector(CameraDevice cameraDevice, Camera rawCamera) {
        mCameraDevice = cameraDevice;
        mCamera = rawCamera;
        this.supportFaceDetect = supportFaceDetect();
        // The display feature is captured once; each result uses its orientation and preview size.
        cameraFeature = mCameraDevice.getDisplayFeature();
    }

    @Override
    public FaceDetector startFaceDetect() {
        WeCameraLogger.i(TAG, "start face detect:current thread:" + Thread.currentThread().getName());
        if (supportFaceDetect) {
            // Starting detection does not install a listener; results reach the callback only
            // after whenDetect has been called.
            mCamera.startFaceDetection();
        }
        return this;
    }

    @Override
    public FaceDetector stopFaceDetect() {
        WeCameraLogger.i(TAG, "stop face detect.");
        if (supportFaceDetect) {
            // The listener is removed before detection stops so that no further results arrive.
            mCamera.setFaceDetectionListener(null);
            mCamera.stopFaceDetection();

            if (mWhenDetectFace != null) {
                // Sending NONE lets the callback clear any faces it is still showing.
                mWhenDetectFace.onGetFace(FaceResult.NONE);
            }
        }

        return this;
    }

    @Override
    public boolean supportFaceDetect() {
        return mCamera.getParameters().getMaxNumDetectedFaces() > 0;
    }

    @Override
    public FaceDetector whenDetect(WhenDetectFace whenDetectFace) {

        if (whenDetectFace == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }

        mWhenDetectFace = whenDetectFace;

        if (supportFaceDetect) {
            mCamera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
                @Override
                public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                    WeCameraLogger.d(TAG, "on face detection:current thread:"
                            + Thread.currentThread().getName());

                    FaceResult result = new FaceResult();
                    result.orientation(cameraFeature.cameraOrientation()).previewSize(cameraFeature.previewSize());

                    // Each result carries the camera's maximum face count, and it is still
                    // delivered when no faces are found.
                    result.supportFaceSize(mCamera.getParameters().getMaxNumDetectedFaces());
                    if (faces != null && faces.length > 0) {
                        for (int i = 0; i < faces.length; i++) {
                            Camera.Face face = faces[i];
                            // Camera.Face scores run from 1 to 100, so dividing by 100f gives 0.01
                            // to 1.0; for example, a score of 75 becomes 0.75.
                            result.addFace(face.rect, face.score / 100f);
                        }
                    }
                    mWhenDetectFace.onGetFace(result);
                }
            });
        }
        return this;
    }
}

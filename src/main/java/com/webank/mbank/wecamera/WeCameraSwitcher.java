/*
 * Keeps the current WeCamera and facing, and layers camera switching, face detection and recording
 * on top. switchCamera hands over in stages driven by lifecycle listeners. Stopping the old camera
 * cancels its recording and drops the face detector. Its close then makes the new camera current
 * and starts it, and the new camera's first preview start posts the finish callback. Face
 * detection and recording act on whichever camera is current, and the record controller is kept so
 * isRecording, stopRecord and cancelRecord can reach it.
 */
package com.webank.mbank.wecamera;

import android.os.Handler;
import android.os.Looper;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.face.FaceDetector;
import com.webank.mbank.wecamera.face.WhenDetectFace;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.video.RecordController;
import com.webank.mbank.wecamera.video.config.RecordConfig;

/**
 * 相机一些快捷变量设置工具类。
 * 目前变量相机可切换性。可扩展功能：
 * 1. 视频录制。
 * 2. 切换摄像头。
 * 3. 人脸识别。
 * 这里功能，并不是WeCamera相机必须的功能，如果想要自己在完全自由的使用WeCamera相机库，放心
 * 使用即可。
 */
public class WeCameraSwitcher {

    private CameraFacing mCameraFacing;
    private WeCamera mWeCamera;
    private FaceDetector mFaceDetector;
    /**
     * Bound to the main looper, so SwitchCallback.onFinish runs on the main thread whatever thread
     * reports the preview start.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RecordController mRecordController;

    public WeCameraSwitcher(CameraFacing mCameraFacing, WeCamera weCamera) {
        this.mCameraFacing = mCameraFacing;
        this.mWeCamera = weCamera;
    }

    public void switchCamera(final WeCamera weCamera, final SwitchCallback callback) {
        if (weCamera == null) {
            return;
        }

        // Captured before stop() so the close listener can unregister itself from the old camera.
        // If there is no old camera, nothing here stops or starts a camera, and mWeCamera stays
        // unchanged.
        final WeCamera preCamera = mWeCamera;
        //注册新摄像头生命周期变化，如果预览完成之后。
        weCamera.registerCameraListener(new WeCameraListener() {
            @Override
            public void previewAfterStart(CameraDevice camera) {
                super.previewAfterStart(camera);
                //当相机预览之后，注销该回调。否则会有相应的回调，例如在预览切换会频繁调用。
                weCamera.unregisterCameraListener(this);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 调用完成回调。
                        callback.onFinish();
                    }
                });

            }

        } );

        //注册老摄像头生命周期监听。
        if (preCamera != null) {
            preCamera.registerCameraListener(new CameraAdapter() {
                @Override
                public void previewBeforeStop(CameraDevice camera) {
                    mFaceDetector = null;
                    cancelRecord();
                }


                @Override
                public void cameraClosed() {
                    // mWeCamera changes only here, after the old camera has closed, so methods
                    // called during the switch still act on the old camera.
                    mWeCamera = weCamera;

                    preCamera.unregisterCameraListener(this);

                    // 启动新的相机预览。
                    mWeCamera.start();
                }
            });

            // 停止摄像头开始，关闭相机预览以及背后的相机资源。
            preCamera.stop();
        }
    }

    /**
     * Flips the stored facing and returns it: BACK gives FRONT and FRONT gives BACK. It only
     * computes the value and does not switch any camera.
     */
    public CameraFacing nextCamera() {
        //切换前后摄像头枚举值获取。
        mCameraFacing = mCameraFacing.isFront() ? CameraFacing.BACK : CameraFacing.FRONT;
        return mCameraFacing;
    }

    public void startFaceDetection(WhenDetectFace whenDetectFace) {
        mFaceDetector = mWeCamera.startFaceDetection(whenDetectFace);
    }

    public void stopFaceDetect() {
        if (mFaceDetector != null) {
            mFaceDetector.stopFaceDetect();
            mFaceDetector = null;
        }
    }

    public RecordController takeVideo() {
        // Preview-frame callbacks are stopped before recording starts, and stopRecord calls
        // startPreviewCallback again.
        mWeCamera.stopPreviewCallback();
        mRecordController = mWeCamera.takeVideo();
        return mRecordController;
    }

    public RecordController takeVideo(RecordConfig recordConfig, String targetFilePath) {
        mRecordController = mWeCamera.takeVideo(recordConfig, targetFilePath);
        return mRecordController;
    }

    public boolean isRecording() {
        // False when no recording was started, or after stopRecord or cancelRecord has cleared the
        // controller.
        return mRecordController != null && mRecordController.isRecordStarted();
    }

    public void stopRecord() {
        if (mRecordController != null) {
            mRecordController.stopRecord();
            mWeCamera.startPreviewCallback();
            mRecordController = null;
        }
    }

    public void cancelRecord() {
        if (mRecordController != null) {
            // Unlike stopRecord, this does not call startPreviewCallback. It also runs when the
            // old camera stops during switchCamera.
            mRecordController.cancelRecord();
            mRecordController = null;
        }
    }

    public interface SwitchCallback {
        void onFinish();
    }
}

/*
 * Keeps one open device per start: start gets it from the provider, opens the facing, applies the
 * selectors and the display rotation, and tells the listeners. The preview starts once the view
 * has the device, or at once without a view. mStarted and mDevice together gate later calls
 * through canUse. stop undoes start and clears the device. Failures while opening are reported
 * through CameraErrors. Frames reach the preview callback only between startPreviewCallback and
 * stopPreviewCallback.
 */
package com.webank.mbank.wecamera;

import android.content.Context;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.CameraConfigSelectors;
import com.webank.mbank.wecamera.config.UpdateRequest;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.error.CameraErrors;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.face.FaceDetector;
import com.webank.mbank.wecamera.face.WhenDetectFace;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraProvider;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.PreviewProcessor;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.utils.CameraUtils;
import com.webank.mbank.wecamera.video.CameraRecorder;
import com.webank.mbank.wecamera.video.RecordController;
import com.webank.mbank.wecamera.video.RecordResult;
import com.webank.mbank.wecamera.video.Result;
import com.webank.mbank.wecamera.video.config.RecordConfig;
import com.webank.mbank.wecamera.view.CameraView;

/**
 * The camera: opens the device of the provider for the facing, configures it from the selectors,
 * shows the preview in the view, hands frames to the preview callback and reports each step to the
 * listeners. Errors go to CameraErrors.
 */
public class WeCamera {
    private static final String TAG = "WeCamera";

    private final Context mContext;
    private final CameraProvider mCameraProvider;
    private final CameraView mCameraView;
    private final CameraFacing mCameraFacing;
    private final CameraConfigSelectors mSelectors;
    private final ScaleType mScaleType;
    /**
     * Holds the listeners; the constructor's listener is registered first.
     */
    private final WeCameraListener mListeners = new WeCameraListener();
    private final WePreviewCallback mPreviewCallback;
    private final RecordConfig mRecordConfig;

    private CameraDevice mDevice;
    private CameraV mCameraV;
    private CameraConfig mConfig;
    /**
     * True from a successful open until stop or a failed start. start and stop use it to ignore
     * repeated calls.
     */
    private boolean mStarted;

    public WeCamera(Context context, CameraProvider provider, CameraView cameraView, CameraFacing facing,
                    CameraConfigSelectors selectors, ScaleType scaleType, CameraListener listener,
                    WePreviewCallback previewCallback, RecordConfig recordConfig) {
        mContext = context;
        mCameraProvider = provider;
        mCameraView = cameraView;
        mCameraFacing = facing;
        mSelectors = selectors;
        mScaleType = scaleType;
        mListeners.register(listener);
        mPreviewCallback = previewCallback;
        mRecordConfig = recordConfig;
    }

    public WeCamera registerCameraListener(CameraListener listener) {
        mListeners.register(listener);
        return this;
    }

    public WeCamera unregisterCameraListener(CameraListener listener) {
        mListeners.unregister(listener);
        return this;
    }

    public boolean canUse() {
        // Both checks gate updateConfig, frame delivery, face detection and recording.
        return mStarted && mDevice != null;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        try {
            mDevice = mCameraProvider.get();
            mCameraV = mDevice.open(mCameraFacing);
            // A null camera means the facing could not be opened. mStarted stays false, so a later
            // start can try again.
            if (mCameraV == null) {
                mDevice = null;
                CameraErrors.throwError(CameraException.ofDevice(CameraException.CODE_CAMERA_START, "open camera failed"));
                return;
            }
            // Set before configuring, so the catch below knows a device was opened and must be
            // closed.
            mStarted = true;
            mConfig = mDevice.updateConfig(mSelectors);
            int screen = CameraUtils.getScreenOrientation(mContext);
            // The rotation is worked out from the facing, the current screen orientation and the
            // sensor orientation.
            mDevice.setDisplayOrientation(mSelectors.displayOrientationOperator(),
                    CameraUtils.getCorrectRotation(mCameraV.cameraFacing(), screen, mCameraV.orientation()));
            mListeners.cameraOpened(mDevice, mCameraV, mConfig);
        } catch (RuntimeException e) {
            WeCameraLogger.e(TAG, e, "start camera failed");
            // Only an opened device is closed. A throw from provider.get or open leaves mStarted
            // false, and nothing is closed.
            if (mStarted) {
                mDevice.close();
                mDevice = null;
            }
            mStarted = false;
            CameraErrors.throwError(CameraException.ofFatal(CameraException.CODE_CAMERA_START, "open camera failed", e));
            return;
        }
        // Reached only after a successful open, because every failure path above returns.
        mListeners.previewBeforeStart(mCameraView, mConfig, mDevice.getDisplayFeature(), mCameraV);
        final CameraDevice device = mDevice;
        Runnable startPreview = new Runnable() {
            @Override
            public void run() {
                // The runnable may run later, once the view is ready. If stop ran meanwhile or
                // another device was opened, it does nothing, so it cannot start a device that was
                // closed.
                if (mDevice != device || !mStarted) {
                    return;
                }
                device.startPreview();
                // Frame delivery is started after startPreview, and canUse is true here because
                // mStarted was just checked.
                startPreviewCallback();
                mListeners.previewAfterStart(device);
            }
        };
        if (mCameraView != null) {
            // The view gets the device and the runnable to run. Without a view the preview starts
            // at once.
            mCameraView.attachCamera(device, startPreview);
        } else {
            startPreview.run();
        }
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        // Cleared first, so a start runnable still pending sees the stop and skips.
        mStarted = false;
        // The view is detached and the listeners told before frames stop; the frame processor
        // stops before the preview it reads from, then the device closes.
        if (mCameraView != null) {
            mCameraView.detachCamera();
        }
        mListeners.previewBeforeStop(mDevice);
        stopPreviewCallback();
        mDevice.stopPreview();
        mDevice.close();
        mDevice = null;
        mListeners.cameraClosed();
    }

    public void updateConfig(UpdateRequest request) {
        if (!canUse() || request == null) {
            return;
        }
        // Only the request's selectors are applied. The listeners get the new config with the
        // display feature.
        CameraConfig config = mDevice.updateConfig(request.selectors());
        mListeners.cameraConfigChanged(mDevice.getDisplayFeature(), mCameraV, config);
    }

    public void startPreviewCallback() {
        // Needs a usable device and a callback given at construction; otherwise nothing happens.
        if (canUse() && mPreviewCallback != null) {
            PreviewProcessor processor = mDevice.getPreviewProcessor();
            processor.addPreviewFrameCallback(mPreviewCallback);
            processor.start();
        }
    }

    public void stopPreviewCallback() {
        // Checks only the device, not mStarted, because stop calls this after clearing mStarted.
        if (mDevice != null) {
            mDevice.getPreviewProcessor().stop();
        }
    }

    public FaceDetector startFaceDetection(WhenDetectFace whenDetectFace) {
        // Returns null when the camera is not usable, so callers must check.
        if (!canUse()) {
            return null;
        }
        FaceDetector detector = mDevice.getFaceDetector();
        detector.whenDetect(whenDetectFace).startFaceDetect();
        return detector;
    }

    public RecordController takeVideo() {
        // Uses the RecordConfig given at construction and a null path.
        return takeVideo(mRecordConfig, null);
    }

    public RecordController takeVideo(RecordConfig recordConfig, String path) {
        // Without a started device or a config, a status error is reported and null is returned.
        if (!canUse() || recordConfig == null) {
            CameraErrors.throwError(CameraException.ofStatus(CameraException.CODE_RECORD_START, "camera not started or no record config"));
            return null;
        }
        final CameraRecorder recorder = mDevice.getCameraRecorder();
        recorder.startRecord(recordConfig, path);
        // The controller is bound to the recorder taken from this device now.
        return new RecordController() {
            @Override
            public boolean isRecordStarted() {
                return recorder.isRecordStarted();
            }

            @Override
            public Result<RecordResult> stopRecord() {
                return recorder.stopRecord();
            }

            @Override
            public Result<RecordResult> cancelRecord() {
                return recorder.cancelRecord();
            }
        };
    }
}

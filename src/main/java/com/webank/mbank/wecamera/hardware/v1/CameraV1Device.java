/*
 * Drives one Camera1 camera. open finds the first id matching the requested facing, opens it and
 * reads its supported sizes, modes, fps ranges and zoom into mFeatures. updateConfig runs the
 * given selectors over those lists and writes the choices back in one setParameters batch.
 * setDisplayView, setDisplayOrientation and startPreview then prepare and run the preview.
 * mCamera, mCameraV1 and mFeatures are set only by open, so open must come first, and later calls
 * work on that camera until close releases it.
 */
package com.webank.mbank.wecamera.hardware.v1;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.CameraConfigSelectors;
import com.webank.mbank.wecamera.config.CameraSupportFeatures;
import com.webank.mbank.wecamera.config.DisplayOrientationOperator;
import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.config.utils.V1CameraConvector;
import com.webank.mbank.wecamera.error.CameraErrors;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.face.FaceDetector;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.picture.PictureResult;
import com.webank.mbank.wecamera.preview.Frame;
import com.webank.mbank.wecamera.preview.PreviewParameter;
import com.webank.mbank.wecamera.preview.PreviewProcessor;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.video.CameraRecorder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Camera1 (android.hardware.Camera) device.
 */
public class CameraV1Device implements CameraDevice<CameraV1> {
    private static final String TAG = "CameraV1Device";

    /**
     * Descriptor of the opened camera, built in open and handed to selectors, operators and
     * frames.
     */
    private CameraV1 mCameraV1;
    /**
     * Null before open and after close; only close, stopPreview and the preview processor test it,
     * so the other methods need an open camera.
     */
    private Camera mCamera;
    private CameraSupportFeatures mFeatures;
    /**
     * Last value passed to Camera.setDisplayOrientation, reported back by getDisplayFeature; 0
     * until setDisplayOrientation is called.
     */
    private int mDisplayOrientation;
    /**
     * Created by the first getPreviewProcessor call and reused, so its callbacks outlive
     * start/stop cycles.
     */
    private V1PreviewProcessor mPreviewProcessor;

    @Override
    public CameraV1 open(CameraFacing facing) {
        // Walks ids in order and opens the first match; FRONT and BACK compare the lens facing,
        // and any other facing is matched by its value as a camera id.
        int count = Camera.getNumberOfCameras();
        for (int id = 0; id < count; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            boolean match;
            if (facing == CameraFacing.FRONT) {
                match = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else if (facing == CameraFacing.BACK) {
                match = info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                match = facing != null && facing.getValue() == id;
            }
            if (!match) {
                continue;
            }
            mCamera = Camera.open(id);
            // A null from Camera.open ends the search instead of trying later ids.
            if (mCamera == null) {
                return null;
            }
            CameraFacing openedFacing = facing == null ? CameraFacing.BACK : facing;
            // Records on the facing object whether the opened lens faces front, which
            // getCorrectRotation reads through isFront.
            openedFacing.setFront(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            // Features are read once here, and updateConfig later selects only from these lists.
            mFeatures = readFeatures(mCamera.getParameters());
            mCameraV1 = new CameraV1().camera(mCamera).cameraId(id).cameraInfo(info)
                    .orientation(info.orientation).cameraFacing(openedFacing).cameraSupportFeatures(mFeatures);
            WeCameraLogger.d(TAG, "camera opened: id=" + id);
            return mCameraV1;
        }
        WeCameraLogger.w(TAG, "no camera for facing " + facing);
        return null;
    }

    /**
     * Converts the Camera1 parameter lists into Size and Fps lists for the selectors; the zoom
     * flag is copied as is.
     */
    private static CameraSupportFeatures readFeatures(Camera.Parameters p) {
        return new CameraSupportFeatures()
                .supportPreviewSizes(V1CameraConvector.convertAndSortSize(p.getSupportedPreviewSizes()))
                .supportPictureSizes(V1CameraConvector.convertAndSortSize(p.getSupportedPictureSizes()))
                .supportVideoSizes(V1CameraConvector.convertAndSortSize(p.getSupportedVideoSizes()))
                .preferredPreviewSize4Video(V1CameraConvector.convert(p.getPreferredPreviewSizeForVideo()))
                .supportFlashModes(p.getSupportedFlashModes())
                .supportFocusModes(p.getSupportedFocusModes())
                .fps(V1CameraConvector.convertAndSortFps(p.getSupportedPreviewFpsRange()))
                .zoomSupport(p.isZoomSupported());
    }

    @Override
    public void close() {
        // Preview callbacks are cleared before release so none runs against a released camera;
        // nulling mCamera makes a second close a no-op.
        if (mCamera != null) {
            if (mPreviewProcessor != null) {
                mPreviewProcessor.stop();
            }
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Lists every camera id without opening any, so each entry carries id, info and orientation
     * but no Camera and no facing.
     */
    @Override
    public List<CameraV> getCameraList() {
        List<CameraV> list = new ArrayList<>();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            list.add(new CameraV1().cameraId(id).cameraInfo(info).orientation(info.orientation));
        }
        return list;
    }

    @Override
    public void startPreview() {
        // A RuntimeException from Camera1 is handed to CameraErrors as a fatal CODE_PREVIEW_START
        // error.
        try {
            mCamera.startPreview();
        } catch (RuntimeException e) {
            CameraErrors.throwError(CameraException.ofFatal(CameraException.CODE_PREVIEW_START, "start preview failed", e));
        }
    }

    @Override
    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    @Override
    public CameraSupportFeatures getCameraFeatures() {
        return mFeatures;
    }

    @Override
    public void setDisplayView(Object displayView) {
        // A SurfaceHolder goes to setPreviewDisplay and a SurfaceTexture to setPreviewTexture; any
        // other object is ignored without error.
        try {
            if (displayView instanceof SurfaceHolder) {
                mCamera.setPreviewDisplay((SurfaceHolder) displayView);
            } else if (displayView instanceof SurfaceTexture) {
                mCamera.setPreviewTexture((SurfaceTexture) displayView);
            }
        } catch (IOException e) {
            CameraErrors.throwError(CameraException.ofFatal(CameraException.CODE_PREVIEW_START, "set display failed", e));
        }
    }

    @Override
    public void takeZoom(float factor) {
        // factor is a fraction of the maximum zoom index, truncated: with getMaxZoom() 60, factor
        // 0.5 sets zoom 30 and 1.0 sets 60. On a camera without zoom nothing changes.
        Camera.Parameters p = mCamera.getParameters();
        if (p.isZoomSupported()) {
            p.setZoom((int) (p.getMaxZoom() * factor));
            mCamera.setParameters(p);
        }
    }

    /**
     * A null selector yields null, which in CameraConfig means the camera's current value stays in
     * place.
     */
    private static <T> T pick(FeatureSelector<T> selector, List<T> support, CameraV camera) {
        return selector == null ? null : selector.select(support, camera);
    }

    @Override
    public CameraConfig updateConfig(CameraConfigSelectors selectors) {
        // Each feature is picked from the lists read at open; zoom is taken from the selectors as
        // given and is not checked against the camera.
        CameraConfig config = new CameraConfig()
                .previewSize(pick(selectors.previewSize(), mFeatures.supportPreviewSizes(), mCameraV1))
                .pictureSize(pick(selectors.pictureSize(), mFeatures.supportPictureSizes(), mCameraV1))
                .videoSize(pick(selectors.videoSize(), mFeatures.supportVideoSizes(), mCameraV1))
                .flashMode(pick(selectors.flashMode(), mFeatures.supportFlashModes(), mCameraV1))
                .focusMode(pick(selectors.focusMode(), mFeatures.supportFocusModes(), mCameraV1))
                .fps(pick(selectors.fps(), mFeatures.fps(), mCameraV1))
                .zoom(selectors.zoom());
        if (!applyConfig(config, selectors)) {
            // The camera refused the batch: keep the chosen sizes and modes without the extra operators.
            applyConfig(config, new CameraConfigSelectors());
        }
        // When no preview size was chosen, the returned config still reports the size the camera
        // is using, read back after the apply.
        if (config.previewSize() == null) {
            config.previewSize(V1CameraConvector.convert(mCamera.getParameters().getPreviewSize()));
        }
        return config;
    }

    private boolean applyConfig(CameraConfig config, CameraConfigSelectors selectors) {
        try {
            // Parameters are read fresh, changed by V1BatchParameterOperator from the config and
            // the selectors, then written back in a single setParameters call. A RuntimeException
            // is reported as a fatal CODE_CONFIG_UPDATE_PARAMETER error and gives false.
            Camera.Parameters params = mCamera.getParameters();
            new V1BatchParameterOperator(config, selectors).operate(params, mCameraV1);
            mCamera.setParameters(params);
            return true;
        } catch (RuntimeException e) {
            CameraErrors.throwError(CameraException.ofFatal(CameraException.CODE_CONFIG_UPDATE_PARAMETER, "update config failed", e));
            return false;
        }
    }

    @Override
    public void setDisplayOrientation(DisplayOrientationOperator operator, int degree) {
        // With an operator, the degree is mapped for this camera; without one it is used as given.
        // Either way the result is stored for getDisplayFeature.
        int orientation = operator != null ? operator.getOrientation(mCameraV1, degree) : degree;
        mDisplayOrientation = orientation;
        mCamera.setDisplayOrientation(orientation);
    }

    @Override
    public PreviewParameter getDisplayFeature() {
        // The preview size is read live from the camera, not from the last CameraConfig.
        Camera.Parameters p = mCamera.getParameters();
        return new PreviewParameter().previewSize(V1CameraConvector.convert(p.getPreviewSize()))
                .cameraOrientation(mCameraV1.orientation()).displayOrientation(mDisplayOrientation)
                .cameraFacing(mCameraV1.cameraFacing());
    }

    @Override
    public boolean autoFocus() {
        // No callback is passed, so true means only that Camera1 accepted the request, not that
        // focus succeeded.
        try {
            mCamera.autoFocus(null);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public PreviewProcessor getPreviewProcessor() {
        if (mPreviewProcessor == null) {
            mPreviewProcessor = new V1PreviewProcessor();
        }
        return mPreviewProcessor;
    }

    /** Not supported by this device: there is no synchronous one-shot frame. */
    @Override
    public Frame setOneShotPreviewCallback() {
        return null;
    }

    /** Not supported by this device: pictures are taken from preview frames. */
    @Override
    public PictureResult takePicture() {
        return null;
    }

    @Override
    public FaceDetector getFaceDetector() {
        return new V1FaceDetector(this, mCamera);
    }

    @Override
    public CameraRecorder getCameraRecorder() {
        return new V1CameraRecorder(this, mCameraV1, 0);
    }

    /** Hands each preview frame to the registered callbacks. */
    private class V1PreviewProcessor implements PreviewProcessor, Camera.PreviewCallback {
        private final List<WePreviewCallback> callbacks = new ArrayList<>();
        /**
         * Preview size captured by start and stamped on every frame.
         */
        private Size size;

        @Override
        public void addPreviewFrameCallback(WePreviewCallback callback) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removePreviewFrameCallback(WePreviewCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void start() {
            // Call after updateConfig: the size read here is reused for every frame, so a later
            // size change would not show in Frame.previewSize.
            if (mCamera != null) {
                size = V1CameraConvector.convert(mCamera.getParameters().getPreviewSize());
                mCamera.setPreviewCallback(this);
            }
        }

        @Override
        public void stop() {
            if (mCamera != null) {
                // Clearing the Camera1 callback stops delivery, but the registered callbacks are
                // kept for the next start.
                mCamera.setPreviewCallback(null);
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Frame frame = new Frame(size, data, mCameraV1.orientation());
            // Iterates over a copy, so a callback may remove itself or others during dispatch
            // without a ConcurrentModificationException; frames carry the sensor orientation, not
            // the display orientation.
            for (WePreviewCallback c : new ArrayList<>(callbacks)) {
                c.arrive(frame);
            }
        }
    }
}

/*
 * Runs the face liveness capture page: it opens the front camera into a preview, feeds frames to a
 * face detector and a background frame thread, drives a coloured preview mask, records video, and
 * uploads the best picture for comparison. verifyStatus is built with this fragment as its step
 * listener, and the on...Step methods react as the step moves from PREVIEW and FINDFACE through
 * LIVEPREPARE, FACELIVE and UPLOAD to FINISHED. Camera errors, file size checks and upload
 * outcomes share one set of result fields (faceCode, faceMsg, faceShowMsg, isRetry, sign). The
 * success and failure paths copy these into a bundle or a result listener. Lifecycle order
 * matters: onCreate loads the model and starts the frame thread, initViews builds views and the
 * camera, onStart opens the camera, onResume enters PREVIEW, and onStop forces FINISHED.
 */
package com.webank.facelight.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.kwai.sdk.R;
import com.tencent.youtuface.Timeval;
import com.tencent.youtuface.YoutuFaceReflect;
import com.tencent.youtufacelive.YTPreviewHandlerThread;
import com.tencent.youtufacelive.listeners.IYTMaskStateListener;
import com.tencent.youtufacelive.listeners.TickCallback;
import com.tencent.youtufacelive.tools.YTFaceLiveLogger;
import com.tencent.youtufacelive.tools.YTUtils;
import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.Request.Param;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.contants.WbCloudFaceContant;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.BitmapBlur;
import com.webank.facelight.tools.CountDownTimer;
import com.webank.facelight.tools.DeviceUtils;
import com.webank.facelight.tools.FrameAnalyzer;
import com.webank.facelight.tools.ScreenWakeLock;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.FaceVerifyStatus.FaceVerifyStep;
import com.webank.facelight.ui.selector.ActivityFocusSelector;
import com.webank.facelight.ui.selector.FpsFallbackSelector;
import com.webank.facelight.ui.selector.FpsSelector;
import com.webank.facelight.ui.selector.PreviewSizeFallbackSelector;
import com.webank.facelight.ui.selector.PreviewSizeSelector;
import com.webank.facelight.ui.component.HeadBorderView;
import com.webank.facelight.ui.component.HomeKeyWatcher;
import com.webank.facelight.ui.component.PreviewFrameLayout;
import com.webank.facelight.ui.component.PreviewMask;
import com.webank.facelight.wbanalytics.WBAnalyticsService;
import com.webank.mbank.wecamera.CameraAdapter;
import com.webank.mbank.wecamera.WeCamera;
import com.webank.mbank.wecamera.WeCameraBuilder;
import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.UpdateRequest;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.config.selector.FlashModeSelectors;
import com.webank.mbank.wecamera.config.selector.FocusModeSelectors;
import com.webank.mbank.wecamera.error.CameraErrorCallback;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraProviders;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.hardware.v1.CameraV1;
import com.webank.mbank.wecamera.hardware.v1.V1ParameterOperator;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.Frame;
import com.webank.mbank.wecamera.view.WeCameraView;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;
import com.webank.record.WeMediaManager;
import com.webank.record.h264.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FaceLiveFragment extends BaseFaceFragment implements FaceVerifyStatus.FaceVerifyStepListener, FaceRectView {
    static final String TAG = FaceLiveFragment.class.getSimpleName();
    WbCloudFaceVerifySdk sdk;
    FaceVerifyStatus verifyStatus;

    /**
     * Acquired with the application context in onResume and released in onPause, so it is held
     * only while the page is in the foreground.
     */
    private ScreenWakeLock timeoutTimer = new ScreenWakeLock(120 * 1000);

    /**
     * Watches for the home key; onCreate gives it a HomeKeyHandler as its listener, and it watches
     * only between onResume and onPause.
     */
    private HomeKeyWatcher beautyHelper;
    /**
     * Turns true when onResultError sees a code outside -1, -2 and -10, which previewAfterStart
     * reports as 0. After that, camera errors are reported as restart errors instead of open
     * failures.
     */
    private boolean cameraStarted = false;
    private SoundPool soundPool;
    /**
     * Holds the sample id returned by SoundPool.load in playVoice. releaseSoundPool uses it both
     * to stop playback and as the sign that a loaded pool exists to release.
     */
    private int soundStreamId;

    PreviewFrameLayout previewLayout;

    private HeadBorderView headBorderView;
    PreviewMask previewMask;
    private View commandView;
    private TextView tipText;
    private TextView customerTipText;
    private ImageView backButton;
    private View lightView;
    private CountDownTimer recordTimer;
    private CountDownTimer lightTimer;
    // 界面请求返回给用户的结果
    String faceCode = null;
    String faceMsg = null;
    String faceShowMsg = null;
    /**
     * Starts as "1"; every local failure path in this class sets it to "0" before reporting.
     */
    String isRetry = "1";
    String sign = null;
    String liveRate;
    String similarity;
    private Bundle resultBundle = new Bundle();
    private boolean isTryAgain;
    private Handler mPrviewHandler;
    YTPreviewHandlerThread previewThread;
    /**
     * Last mask state seen by the preview mask listener, -1 before any mask runs and again after a
     * retry in onPreviewStep. State 2 stops frames going to the preview thread, and the back key
     * stops the mask only in state 0.
     */
    int faceState = -1;
    /**
     * Sent with every frame to the preview thread under the key "angle".
     */
    private double angle = 0.0;


    private SensorManager sensorManager;
    private Sensor lightSensor;

    String uploadExtra;
    /**
     * Latest ambient light reading as a whole-number string, capped at 100000 by lightListener.
     * startUpload falls back to "300" when it is empty or "0".
     */
    private String lightDiffLux;

    private boolean liveEnded;
    boolean maskReady;
    /**
     * One shared ResultState reused for every camera outcome: previewAfterStart writes code 0,
     * onCameraError writes negative codes, and onResultError reads it. bindViews resets it to code
     * 0 with no message.
     */
    private ResultState resultHolder = new ResultState();

    /**
     * Both flags must hold. The mask listener checks this right after setting liveEnded in state
     * 2, and only then moves the step to UPLOAD.
     */
    final boolean isFaceLiveComplete() {
        return maskReady && liveEnded;
    }

    private CameraAdapter mCameraListener;
    private WeCamera mWeCamera;


    /**
     * Order matters: bindViews sets mCameraView, which initCamera passes to the camera builder.
     * initFrameAnalyzer must come before initCamera because cameraOpened calls
     * faceDetector.setPreviewWidth.
     */
    private void setupViews() {
        bindViews();
        initFrameAnalyzer();
        initCamera();
    }

    private void bindViews() {
        headBorderView = findView(R.id.wbcf_live_preview_bottom);
        if (sdk.getColorMode().equals("white")) {
            headBorderView.setMaskColor(getColorById(R.color.wbcf_white));
        }
        if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
            headBorderView.setShowInfo(true);
        }
        headBorderView.setInitBorderColor(getColorById(R.color.wbcf_initial_border));
        previewMask = findView(R.id.wbcf_live_preview_mask);
        previewLayout = findView(R.id.wbcf_live_preview_layout);
        // 900 / 675 is a 4:3 ratio (1.333...), the shape the preview layout keeps.
        previewLayout.setAspectRatio(900.0 / 675.0);

        lightPyrText = findView(R.id.wbcf_light_pyr_tv);
        lightPercentText = findView(R.id.wbcf_light_percent_tv);

        commandView = findView(R.id.wbcf_command_height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commandView.getLayoutParams();
        int top = HeadBorderView.getHeadRect(getActivity()).top;
        WLogger.d(TAG, "origin top=" + top);
        // Places the command area 62 dp, converted by DeviceUtils.dipToPx, above the top edge of
        // the head frame. Left, right and bottom keep the view's current edges.
        layoutParams.setMargins(commandView.getLeft(), top - DeviceUtils.dipToPx(getActivity(), 62), commandView.getRight(),
                commandView.getBottom());
        commandView.setLayoutParams(layoutParams);

        lightView = findView(R.id.wbcf_light_height);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) lightView.getLayoutParams();
        int top2 = HeadBorderView.getHeadRect(getActivity()).bottom;
        WLogger.d(TAG, "light top=" + top2);
        // The light text area starts at the bottom edge of the head frame.
        layoutParams2.setMargins(lightView.getLeft(), top2, lightView.getRight(),
                lightView.getBottom());
        lightView.setLayoutParams(layoutParams2);

        //提示语

        if (sdk.getUiType() == WbCloudFaceContant.CUSTOMER_TIPS_LOC_TOP) {
            customerTipText = findView(R.id.wbcf_live_tip_tv);
            tipText = findView(R.id.wbcf_customer_tip);
        } else if (sdk.getUiType() == WbCloudFaceContant.CUSTOMER_TIPS_LOC_BOTTOM) {
            tipText = findView(R.id.wbcf_live_tip_tv);
            customerTipText = findView(R.id.wbcf_customer_tip);
        }
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        customerTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        backButton = findView(R.id.wbcf_live_back);
        if (sdk.getColorMode().equals("white")) {
            // mutate() gives this drawable its own state, so the tint does not change other uses
            // of the same back icon resource.
            Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(),
                    R.mipmap.wbcf_back)).mutate();
            DrawableCompat.setTint(wrappedDrawable, getColorById(R.color.wbcf_guide_black_bg));
            backButton.setImageDrawable(wrappedDrawable);
            tipText.setTextColor(getColorById(R.color.wbcf_black_text));
            customerTipText.setTextColor(getColorById(R.color.wbcf_customer_tip_white));
        } else {
            tipText.setTextColor(getColorById(R.color.wbcf_white));
            customerTipText.setTextColor(getColorById(R.color.wbcf_customer_tip_text));
        }
        WeMediaManager.getInstance().init(getActivity().getApplicationContext());
        //init preview
        mCameraView = previewLayout.getCameraView();
        //init result state
        resultHolder.reset();
    }

    private void initFrameAnalyzer() {
        // The no-face listener and the FaceRectView callbacks both call back into this fragment.
        // The analyzer reads the current step from verifyStatus, so verifyStatus must already be
        // built in onCreate.
        NoFaceListener noFaceListener = new NoFaceListener(this);
        faceDetector = new FrameAnalyzer(getActivity().getApplicationContext(), noFaceListener);
        faceDetector.setVerifyStatus(verifyStatus);
        faceDetector.setFaceRectView(this);
        faceDetector.init();
    }

    private void initCamera() {
        WLogger.d(TAG, "initCamera");
        PreviewCallback previewFrameProcessor = new PreviewCallback(this);

        WLogger.d(TAG, "初始化相机错误回调");
        // Maps camera failures to ResultState codes. Open, no-usable-camera and parameter-read
        // errors become -1, and preview start errors become -2; onResultError turns both into
        // 41003. Any other code is only printed.
        CameraErrorCallback errorCallback = new CameraErrorCallback() {
            @Override
            public void onException(CameraException e) {
                switch (e.code()) {
                    case CameraException.CODE_CAMERA_START:
                    case CameraException.CODE_CAMERA_START_NO_CAN_USE:
                    case CameraException.CODE_CONFIG_READ_PARAMETER:
                        onCameraError(-1, e.message());
                        break;
                    case CameraException.CODE_PREVIEW_START:
                        onCameraError(-2, e.message());
                        break;
                    default:
                        e.printStackTrace();
                        break;
                }
            }
        };

        WLogger.d(TAG, "初始化相机配置");
        mWeCamera = cameraBuilder(getActivity(), CameraFacing.FRONT, mCameraView)
                .logger(mCameraLogger)
                .errorCallback(errorCallback)
                .previewFrameProcessor(previewFrameProcessor)
                .build();

        WLogger.d(TAG, "初始化并注册相机适配器");
        // The adapter is registered here and unregistered in onStop. cameraOpened records the
        // preview size, camera id, facing and orientation, which frame conversion, rotation and
        // recording use later.
        mCameraListener = new CameraAdapter() {
            @Override
            public void cameraOpened(CameraDevice device, CameraV camera, CameraConfig config) {
                super.cameraOpened(device, camera, config);
                WLogger.d(TAG, "cameraOpened ,previewSize=" + config.previewSize().toString());
                mPreviewWidth = config.previewSize().getWidth();
                mPreviewHeight = config.previewSize().getHeight();
                faceDetector.setPreviewWidth(mPreviewWidth);

                // 获取当前的相机Id和方向
                CameraV1 cameraV1 = (CameraV1) camera;
                // The cast holds because cameraBuilder always selects CameraProviders.v1(), so the
                // camera object is a CameraV1.
                cameraId = cameraV1.cameraId();
                // Sets meteringSupported, which setMeteringAreas checks before it sends any camera
                // update.
                checkMeteringSupport(cameraV1.camera().getParameters());
                CameraInfo info = new CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                cameraFacing = info.facing;
                cameraOrientation = info.orientation;
                WLogger.d(TAG, "cameraInfo.orientation =" + info.orientation);
                adjustDisplayOrientation(cameraV1.camera(), cameraOrientation);
                // Saves the values in the shared FaceVerifyConfig. The configured facing is always
                // recorded as front, while the current facing comes from the opened camera's info.
                FaceVerifyConfig.getInstance().setCameraFacing(CameraInfo.CAMERA_FACING_FRONT);
                FaceVerifyConfig.getInstance().setCurCameraFacing(cameraFacing);
                FaceVerifyConfig.getInstance().setCameraOrientation(cameraOrientation);
                int tag = FaceVerifyConfig.getInstance().getTag();
                WLogger.d(TAG, "cameraOpened ,tag=" + tag);
                // The same FaceVerifyConfig tag selects the rotation case in showLastPicture. Here
                // a tag of 7 gives a rotation string of "90", and every other value gives "270".
                previewThread.setTag(tag);
                if (tag == 7) {
                    WLogger.d(TAG, "ROTATE 90");
                    Param.setRolateInfo(String.valueOf(90));
                } else {
                    WLogger.d(TAG, "ROTATE 270");
                    Param.setRolateInfo(String.valueOf(270));
                }

                // Runs after mPreviewWidth and mPreviewHeight are set above, because it posts
                // those fields to the preview layout.
                setPreviewSize();

                // With MediaCodec recording on, the H.264 output path is taken now so that
                // checkRecordFile can find the file after the live step.
                if (FaceVerifyConfig.getInstance().useMediaCodec()) {
                    videoPath = WeMediaManager.getInstance().getH264Path();
                }
            }

            @Override
            public void previewAfterStart(CameraDevice device) {
                super.previewAfterStart(device);
                resultHolder.setCode(0);
                resultHolder.setMessage("success");
                onResultError(resultHolder);
            }
        };
        WLogger.d(TAG, " mWeCamera.registerCameraListener");
        mWeCamera.registerCameraListener(mCameraListener);
    }

    /**
     * The camera of both capture pages, not yet built: facing, preview into view (cropped to fill
     * it), the preview size, fps and focus selectors, NV21 frames and the head frame as focus area.
     */
    static WeCameraBuilder cameraBuilder(final Activity activity, CameraFacing facing, WeCameraView view) {
        return new WeCameraBuilder(activity.getApplicationContext())
                .facing(facing)
                .into(view)
                .provider(CameraProviders.v1())
                .previewScale(ScaleType.CROP_CENTER)
                .previewSize(FlashModeSelectors.firstAvailable(new PreviewSizeSelector(), new PreviewSizeFallbackSelector()))
                .fps(FlashModeSelectors.firstAvailable(new FpsSelector(), new FpsFallbackSelector()))
                .focusMode(FlashModeSelectors.firstAvailable(
                        new ActivityFocusSelector(activity),
                        FocusModeSelectors.bestFocusMode4Video()
                ))
                .addConfig(new V1ParameterOperator() {
                    @Override
                    public void operate(Parameters params, CameraV1 camera) {
                        //强制使用nv21
                        params.setPreviewFormat(ImageFormat.NV21);
                    }
                })
                .addConfig(new V1ParameterOperator() {
                    @Override
                    public void operate(Parameters params, CameraV1 camera) {
                        // Focus areas are set only when the device reports at least one. The head
                        // frame rectangle gets weight 900, inside Camera.Area's weight range of 1
                        // to 1000.
                        if (params.getMaxNumFocusAreas() > 0) {
                            WLogger.d(TAG, "camera support set FocusAreas");
                            List<Camera.Area> focusAreas = new ArrayList<>();
                            focusAreas.add(new Camera.Area(HeadBorderView.getHeadRect(activity), 900));
                            params.setFocusAreas(focusAreas);
                        }
                    }
                });
    }

    // 强制设置M5的相机角度
    private void adjustDisplayOrientation(Camera camera, int orientation) {
        // Only the device model "M5" gets this manual display orientation; on other models this
        // method changes nothing.
        if (Build.MODEL.equals("M5")) {
            WindowManager mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = mWindowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            // Example: a sensor orientation of 270 with ROTATION_0 gives (270 + 0) % 360 = 270,
            // and then (360 - 270) % 360 = 90 as the display orientation.
            int result = 0;
            cameraFacing = CameraInfo.CAMERA_FACING_FRONT;
            // compensate the mirror
            result = (orientation + degrees) % 360;
            result = (360 - result) % 360;
            camera.setDisplayOrientation(result);
        }
    }

    /**
     * Written by updateCameraForMaskState. handlePreviewFrame reads it to blur once in state 1,
     * and to run detection during FACELIVE only in state 0.
     */
    private int mCurrentMaskState;

    /**
     * Applies camera changes for each mask state. State 0 locks auto white balance. State 1 saves
     * the current exposure compensation into YoutuFaceReflect and drops it to the minimum. State 2
     * restores the saved value and unlocks white balance. Any other state only updates
     * mCurrentMaskState, and nothing is sent while mWeCamera is null.
     */
    final void updateCameraForMaskState(int maskState) {
        this.mCurrentMaskState = maskState;

        if (mWeCamera != null) {
            if (maskState == 0) {
                WLogger.d(TAG, "IYTMaskStateListener.STATE_START，mWeCamera.updateConfig");
                mWeCamera.updateConfig(new UpdateRequest.Builder()
                        .addConfig(new V1ParameterOperator() {
                            @Override
                            public void operate(Camera.Parameters parameters, CameraV1 camera) {
                                try {
                                    parameters.setAutoWhiteBalanceLock(true);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                        .create());
            } else if (maskState == 1) {
                WLogger.d(TAG, "IYTMaskStateListener.STATE_DETECT_DELAY，mWeCamera.updateConfig");
                mWeCamera.updateConfig(new UpdateRequest.Builder()
                        .addConfig(new V1ParameterOperator() {
                            @Override
                            public void operate(Camera.Parameters parameters, CameraV1 camera) {
                                int backup;
                                try {
                                    // If reading fails, 0 is stored as the backup, so state 2
                                    // later restores a compensation of 0.
                                    backup = parameters.getExposureCompensation();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    backup = 0;
                                }
                                YoutuFaceReflect.getInstance().FRSetISObackup(backup);

                                int maxValue = parameters.getMinExposureCompensation();
                                parameters.setExposureCompensation(maxValue);
                                WLogger.d(TAG, "CameraPreview,MinExposureCompensation=" + maxValue);
                            }
                        })
                        .create());
                // The change time is split from nanoTime into seconds and microseconds. For
                // example, nanoTime 5 123 456 789 000 gives nowus 5 123 456 789, that is 5123 s
                // and 456 789 µs.
                long nowus = System.nanoTime() / 1000;
                Timeval changetime = new Timeval(nowus / 1000000, (int) (nowus % 1000000));
                YoutuFaceReflect.getInstance().FRSetISOchangeTime(changetime);
                YoutuFaceReflect.getInstance().FRSetDoingDelayCalc(true);

            } else if (maskState == 2) {
                WLogger.d(TAG, "IYTMaskStateListener.STATE_END，mWeCamera.updateConfig");
                mWeCamera.updateConfig(new UpdateRequest.Builder()
                        .addConfig(new V1ParameterOperator() {
                            @Override
                            public void operate(Camera.Parameters parameters, CameraV1 camera) {
                                // Reads the value saved in state 1, so exposure returns to where
                                // it was before the mask started.
                                int backup = (int) YoutuFaceReflect.getInstance().FRGetISObackup();
                                try {
                                    parameters.setExposureCompensation(backup);
                                    parameters.setAutoWhiteBalanceLock(false);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                        .create());
            }
        }
    }


    /**
     * Takes one camera frame. In mask state 1 it first blurs the frame once into the preview. It
     * then runs face detection by step: PREVIEW, FINDFACE and LIVEPREPARE detect on every frame,
     * FACELIVE detects only on throttled frames in mask state 0, and FINISHED does nothing. A null
     * step is only logged.
     */
    void handlePreviewFrame(Frame frame) {
        if (mCurrentMaskState == 1 && !mBlured) {
            // The blur runs only on API 17 (JELLY_BEAN_MR1) and above, and older versions just
            // log. mBlured is set either way, so neither happens again for later frames.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                showLastPicture(frame.data());
            } else {
                WLogger.e(TAG, "android version is below 17! CANT BLUR!");
            }
            mBlured = true;
        }
        if (null != verifyStatus.getCurrentStep()) {
            boolean drawMetering = false;
            // Throttling for FACELIVE in mask state 0: detection is due once 100 ms have passed
            // since the last one, or on every third frame. At 30 fps (about 33 ms apart) the
            // third-frame rule fires first, so detection runs about every 100 ms. At 10 fps the
            // 100 ms rule fires on every frame. The very first frame only records the time.
            if (FaceVerifyConfig.getInstance().needDetectFaceInReflect() && verifyStatus.getCurrentStep().equals(FaceVerifyStatus.FaceVerifyStep.FACELIVE)) {
                if (mCurrentMaskState == 0) {
                    long thisTime = System.currentTimeMillis();
                    if (lastDetectTime == 0) {
                        lastDetectTime = thisTime;
                    } else {
                        if (thisTime - lastDetectTime >= 100) {
                            drawMetering = true;
                            lastDetectTime = thisTime;
                        }
                    }
                    // 除每100ms外，每3帧也检测一次
                    frameCount++;
                    if (frameCount % 3 == 0) {
                        drawMetering = true;
                        lastDetectTime = thisTime;
                    }
                }
            }
            switch (verifyStatus.getCurrentStep()) {
                case PREVIEW:
                case FINDFACE:
                    faceDetector.detectFace(frame.data(), getPreviewWidth(), getPreviewHeight());
                    break;
                case LIVEPREPARE:
                    faceDetector.detectFace(frame.data(), getPreviewWidth(), getPreviewHeight());
                    break;

                case FACELIVE:
                    if (drawMetering && mCurrentMaskState == 0) {
                        faceDetector.detectFace(frame.data(), getPreviewWidth(), getPreviewHeight());
                    }
                    break;
                case FINISHED:
                    break;
            }
        } else {
            WLogger.e(TAG, "faceVerifyStatus.getmCurrentStep()=null");
        }
    }

    /**
     * These counters are static, so all instances share them and they keep their values when the
     * fragment is created again.
     */
    private static int frameCount = 0;
    private static long lastDetectTime = 0;
    FrameAnalyzer faceDetector;
    /**
     * Plays the id given at construction once, when SoundPool reports that loading is done. It
     * uses full volume on both channels, priority 1, no loop and normal rate, and ignores the
     * sampleId and status passed in.
     */
    private static final class PlayVoiceListener implements SoundPool.OnLoadCompleteListener {

        private int soundId;

        public PlayVoiceListener(int soundId) {
            this.soundId = soundId;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            WLogger.d(TAG, "PlayVoice BEGIN");
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }

    }

    /**
     * meteringSupported is true exactly when the camera reports at least one metering area.
     */
    private void checkMeteringSupport(Camera.Parameters p) {
        int maxRegions = p.getMaxNumMeteringAreas();
        WLogger.d(TAG, "onResume,getMaxNumMeteringAreas=" + maxRegions);
        if (maxRegions > 0) {
            meteringSupported = true;
        } else {
            meteringSupported = false;
        }
    }

    /**
     * Passes the preview height as width and the preview width as height. This matches the buffers
     * that showLastPicture rotates before converting; a 640 x 480 preview is decoded as 480 x 640.
     */
    private Bitmap yuvToBitmap(byte[] rawImage) {
        return yuvToBitmap(rawImage, this.getPreviewHeight(), this.getPreviewWidth());
    }

    /**
     * Converts NV21 by compressing the full frame to JPEG at quality 90 and decoding that JPEG.
     * BitmapFactory returns null when decoding fails, and every caller checks for that.
     */
    private Bitmap yuvToBitmap(byte[] rawImage, int width, int height) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        outStream.reset();
        Rect rect = new Rect(0, 0,
                width, height);
        YuvImage yuvImage = new YuvImage(rawImage, ImageFormat.NV21,
                width, height, null);// 第一个参数是最底层的图片数据，第二个数据是底层图片的类型，第三个第四个是宽高，第五个是颜色格式
        yuvImage.compressToJpeg(rect, 90, outStream);// 质量范围0-100
        Bitmap pixelBitmap = BitmapFactory.decodeByteArray(outStream.toByteArray(), 0, outStream.size());
        try {
            outStream.reset();
            outStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pixelBitmap;
    }

    /**
     * Chooses the conversion by the FaceVerifyConfig tag. Tag 1 converts the frame as is. Tag 6
     * passes it through Util.rotateNV21Degree90. Tag 5 does the same and then mirrors it. Tag 7
     * uses DeviceUtils.rotateNv21 and mirrors. Any other tag shows nothing. Each blurred result
     * goes to setBlurPreview, which posts it to the UI thread.
     */
    private void showLastPicture(byte[] rawImage) {
        WLogger.d(TAG, "showLastPic");
        int tagInfo = FaceVerifyConfig.getInstance().getTag();
        Bitmap pixelBitmap;
        Bitmap blurBitmap;
        switch (tagInfo) {
            case 1:
                WLogger.d(TAG, "showLastPic ROTATE_CLOCKWISE_0");
                // Unrotated frames keep the preview's own width and height order.
                pixelBitmap = yuvToBitmap(rawImage, getPreviewWidth(), getPreviewHeight());
                if (pixelBitmap != null) {
                    blurBitmap = BitmapBlur.blurBitmap(getActivity().getApplicationContext(), pixelBitmap);
                    if (blurBitmap != null) {
                        setBlurPreview(blurBitmap);
                    } else {
                        WLogger.e(TAG, "showLastPic blur is null");
                    }
                } else {
                    WLogger.e(TAG, "onPreviewFrame bitmap is null");
                }
                break;

            case 6:
                WLogger.d(TAG, "showLastPic ROTATE_CLOCKWISE_90");
                byte[] rotateData = Util.rotateNV21Degree90(rawImage, mPreviewWidth, mPreviewHeight);
                pixelBitmap = yuvToBitmap(rotateData);
                if (pixelBitmap != null) {
                    blurBitmap = BitmapBlur.blurBitmap(getActivity().getApplicationContext(), pixelBitmap);
                    if (blurBitmap != null) {
                        setBlurPreview(blurBitmap);
                    } else {
                        WLogger.e(TAG, "showLastPic blur is null");
                    }
                } else {
                    WLogger.e(TAG, "onPreviewFrame bitmap is null");
                }
                break;

            case 5:
                WLogger.d(TAG, "showLastPic ROTATE_CLOCKWISE_90_MIRROR");
                byte[] rotateInfo = Util.rotateNV21Degree90(rawImage, mPreviewWidth, mPreviewHeight);
                pixelBitmap = yuvToBitmap(rotateInfo);
                if (pixelBitmap != null) {
                    // postScale(-1, 1) flips horizontally; createBitmap with this matrix returns a
                    // new mirrored bitmap of the same size, which is then blurred.
                    Matrix matrix = new Matrix();
                    matrix.postScale(-1f, 1f);   //镜像显示

                    pixelBitmap = Bitmap.createBitmap(pixelBitmap, 0, 0, pixelBitmap.getWidth(), pixelBitmap.getHeight(), matrix, true);
                    blurBitmap = BitmapBlur.blurBitmap(getActivity().getApplicationContext(), pixelBitmap);
                    if (blurBitmap != null) {
                        setBlurPreview(blurBitmap);
                    } else {
                        WLogger.e(TAG, "showLastPic blur is null");
                    }
                } else {
                    WLogger.e(TAG, "onPreviewFrame bitmap is null");
                }
                break;
            case 7:
                WLogger.d(TAG, "showLastPic ROTATE_CLOCKWISE_270_MIRROR");
                byte[] dest = DeviceUtils.rotateNv21(rawImage, mPreviewWidth, mPreviewHeight);

                pixelBitmap = yuvToBitmap(dest);
                if (pixelBitmap != null) {

                    Matrix matrix = new Matrix();
                    matrix.postScale(-1f, 1f);   //镜像显示

                    pixelBitmap = Bitmap.createBitmap(pixelBitmap, 0, 0, pixelBitmap.getWidth(), pixelBitmap.getHeight(), matrix, true);
                    blurBitmap = BitmapBlur.blurBitmap(getActivity().getApplicationContext(), pixelBitmap);
                    if (blurBitmap != null) {
                        setBlurPreview(blurBitmap);
                    } else {
                        WLogger.e(TAG, "showLastPic blur is null");
                    }
                } else {
                    WLogger.e(TAG, "onPreviewFrame bitmap is null");
                }
        }
    }


    private int mPreviewWidth;
    private int mPreviewHeight;
    private boolean mBlured;
    //记录当前相机是否支持测光
    private boolean meteringSupported;
    private List<Camera.Area> meteringAreas;
    private int getPreviewWidth() {
        return mPreviewWidth;
    }

    private int getPreviewHeight() {
        return mPreviewHeight;
    }

    /**
     * Routes camera library logs to WLogger at the same level. The message is formatted with its
     * args by String.format, and the throwable's stack trace is logged as a second entry;
     * Log.getStackTraceString returns an empty string for a null throwable.
     */
    private WeCameraLogger.ILog mCameraLogger = new WeCameraLogger.ILog() {
        @Override
        public void v(String tag, Throwable throwable, String message, Object... args) {
            WLogger.v(tag, String.format(message, args));
            WLogger.v(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void d(String tag, Throwable throwable, String message, Object... args) {
            WLogger.d(tag, String.format(message, args));
            WLogger.d(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void i(String tag, Throwable throwable, String message, Object... args) {
            WLogger.i(tag, String.format(message, args));
            WLogger.i(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void w(String tag, Throwable throwable, String message, Object... args) {
            WLogger.w(tag, String.format(message, args));
            WLogger.w(tag, Log.getStackTraceString(throwable));

        }

        @Override
        public void e(String tag, Throwable throwable, String message, Object... args) {
            WLogger.e(tag, String.format(message, args));
            WLogger.e(tag, Log.getStackTraceString(throwable));
        }
    };

    private WeCameraView mCameraView;
    private int cameraId = 0;
    private int cameraFacing;
    private int cameraOrientation;

    private TextView lightPyrText;
    private TextView lightPercentText;

    /**
     * Null unless cameraOpened ran with MediaCodec recording enabled, because that is the only
     * place videoPath is assigned.
     */
    final String getVideoPath() {
        return videoPath;
    }

    private String videoPath;

    /**
     * Stores the code and message in the shared resultHolder and hands it to onResultError, which
     * picks the result codes. The values used in this class are -1, -2 and -10.
     */
    private void onCameraError(int code, String message) {
        resultHolder.setCode(code);
        resultHolder.setMessage(message);
        WLogger.e(TAG, message);
        onResultError(resultHolder);
    }

    /**
     * Two single-thread executors; onDestroy shuts both down and sets them to null.
     */
    ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
    ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    /**
     * 开始人脸追踪检测
     */
    private void startFaceTracking() {
        //设置速度策略
        YoutuFaceReflect.getInstance().FRSetTimeRegulationStrength(YoutuFaceReflect.TIME_REGULATION_LOOSE);
        // Face-live library logs are forwarded through LiveLogBridge into WLogger.
        YTFaceLiveLogger.enableLog();
        YTFaceLiveLogger.setLog(new LiveLogBridge());

        // UploadListener is bound to this fragment. The parameter listener forwards each reported
        // face rectangle to setMeteringAreasIfNeeded and only logs when no face is found.
        YTPreviewHandlerThread.IUploadListener uploadListener = new UploadListener(this);
        startPreviewThread(uploadListener, new YTPreviewHandlerThread.ISetCameraParameterListener() {
            @Override
            public void onSetMeteringAreas(Rect rect, float rotateX, float rotateY,
                                           float rotateZ) {
                WLogger.e(TAG, "onDrawRect threadName=" + Thread.currentThread().getName());
                setMeteringAreasIfNeeded(rect);
            }

            @Override
            public void onNoFace() {
                WLogger.e(TAG, "onDrawRect no face ,threadName=" + Thread.currentThread().getName());
            }
        });
    }


    // start processing preview frame 开始处理帧数据的子线程
    private void startPreviewThread(YTPreviewHandlerThread.IUploadListener uploadListener,
                                    YTPreviewHandlerThread.ISetCameraParameterListener parameterListener) {
        // Builds the thread and handler only when no handler is set. A repeat call, such as from
        // onPreviewStep on a retry, reuses the running thread; stopPreviewThread clears the
        // handler so that a later call can start a new one.
        if (mPrviewHandler == null) {
            previewThread = new YTPreviewHandlerThread("previewThread", uploadListener, parameterListener);
            previewThread.start();
            mPrviewHandler = new Handler(previewThread.getLooper(), previewThread);
        }
    }

    // 隐藏预览遮罩
    final void hidePreviewMask() {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewMask.setVisibility(View.GONE);
            }
        });
    }


    // stop preview thread
    final void stopPreviewThread() {
        // Runs on the UI thread. The handler is cleared only when a thread exists, and after that
        // sendFrameToHandler drops every frame.
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (previewThread != null) {
                    previewThread.quit();
                    mPrviewHandler = null;
                }
            }
        });
    }

    /**
     * Maps a face rectangle from preview coordinates to the screen with YTUtils.trans2ScreenRect,
     * then into metering coordinates using the preview layout's size. The result becomes a single
     * area of weight 1000, the largest Camera.Area weight, and the camera update is posted to the
     * UI thread.
     */
    private void setMeteringAreasIfNeeded(Rect rect) {
        Rect screenRect = YTUtils.trans2ScreenRect(getActivity().getApplicationContext(), getPreviewWidth(),
                getPreviewHeight(), rect);
        WLogger.e(TAG, "setMeteringAreasIfNeeded*** new screenRect left=" + screenRect.left + ", top=" + screenRect.top
                + ",right=" + screenRect.right + ", bottom=" + screenRect.bottom);
        Rect meteringAreaRect = YTUtils.translateToMeteringAreaCoordinate(previewLayout.getWidth(), previewLayout.getHeight(),
                screenRect);
        final List<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(meteringAreaRect, 1000));
        WLogger.e(TAG, "setMeteringAreasIfNeeded meteringAreaRect left=" + meteringAreaRect.left + ", top=" + meteringAreaRect.top
                + ",right=" + meteringAreaRect.right + ", bottom=" + meteringAreaRect.bottom);
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WLogger.e(TAG, "onDrawRect setMeteringRect threadName=" + Thread.currentThread().getName());
                setMeteringAreas(areas);
            }
        });

    }


    /**
     * 按帧发送数据到预览处理线程
     */
    void sendFrameToHandler(Frame frame) {
        // Drops frames before the thread exists and once the mask has reached state 2, so no new
        // frame reaches the frame thread after the live step ends.
        if (mPrviewHandler == null || faceState == 2) {
            return;
        }

        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putByteArray("frame_data", frame.data());
        bundle.putInt("width", frame.previewSize().width);
        bundle.putInt("height", frame.previewSize().height);
        bundle.putDouble("angle", this.angle);
        msg.setData(bundle);
        // what = 1 marks a frame message; the mask listener sends what = 2 when the live step
        // ends.
        msg.what = 1;
        mPrviewHandler.sendMessage(msg);
    }

    /**
     * Keeps only light sensor readings and ignores null events or sensors. Readings are capped at
     * 100000 and truncated to an int, so 123456.7 becomes "100000" and 12.9 becomes "12".
     */
    private SensorEventListener lightListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {

            if (event == null) {
                WLogger.e(TAG, "light event is null");
                return;
            }
            if (event.sensor == null) {
                WLogger.e(TAG, "light event.sensor is null");
                return;
            }
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                //获取光线强度
                WLogger.d(TAG, "获取光线强度");
                float lux = event.values[0];
                WLogger.d(TAG, "lux=" + lux);
                if (lux > 100000) {
                    lux = 100000;
                }
                lightDiffLux = String.valueOf((int) lux);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    //开始本地活体
    private void startFaceLive() {
        WLogger.e(TAG, "startFaceLive");
        //初始化其他工作
        YoutuFaceReflect.getInstance().FRInit(true);

        previewMask.setVisibility(View.VISIBLE);
        previewMask.getMaskView().setColor(getColorById(R.color.wbcf_sdk_base_blue));
        // The mask listener drives the rest of the live step. Each state change first updates the
        // camera, then records faceState and forwards the state to the preview thread. It does
        // nothing if the activity is gone or finishing, and it stops after the camera update if no
        // preview thread exists.
        previewMask.startMask(new IYTMaskStateListener() {
            @Override
            public void onStateChanged(int state) {
                if (getActivity() == null) {
                    WLogger.d(TAG, "mPreviewMask onStateChanged getActivity is null");
                    return;
                }

                if (getActivity().isFinishing()) {
                    WLogger.d(TAG, "mPreviewMask onStateChanged Activity is finishing!");
                    return;
                }
                WLogger.e(TAG, "onStateChanged state=" + state);
                //state的变化会在这里引起相机的变化
                updateCameraForMaskState(state);
                faceState = state;
                if (previewThread == null) {
                    return;
                }
                previewThread.setState(state);
                // State 2 ends the live step. It hides the mask, stops recording and its timer,
                // sends message 2 to the frame thread, marks liveEnded, switches the tips to the
                // upload text and starts the upload animation. A missing handler returns before
                // liveEnded is set, so upload does not start from here.
                if (state == 2) {
                    WLogger.d(TAG, "IYTMaskStateListener.STATE_END!");

                    previewMask.setVisibility(View.GONE);
                    headBorderView.setBorderColor(getColorById(R.color.wbcf_upload_border));
                    if (FaceVerifyConfig.getInstance().useMediaCodec()) {
                        WeMediaManager.getInstance().stop(true);
                    }
                    if (recordTimer != null) {
                        recordTimer.cancel();
                        recordTimer = null;
                    }

                    if (mPrviewHandler == null) {
                        WLogger.e(TAG, "mPrviewHandler = null!");
                        return;
                    }

                    mPrviewHandler.sendEmptyMessage(2);
                    liveEnded = true;
                    tipText.setText(R.string.wbcf_verify);
                    customerTipText.setText(sdk.getCustomerTipsUpload());
                    headBorderView.setBorderColor(getColorById(R.color.wbcf_upload_border));
                    if (sdk.getColorMode().equals("white")) {
                        tipText.setTextColor(getColorById(R.color.wbcf_black_text));
                        customerTipText.setTextColor(getColorById(R.color.wbcf_black_text));
                    } else {
                        tipText.setTextColor(getColorById(R.color.wbcf_white));
                        customerTipText.setTextColor(getColorById(R.color.wbcf_white));
                    }

                    previewLayout.getUploadAnimView().setVisibility(View.VISIBLE);
                    float top = previewLayout.getTop();
                    float bottom = headBorderView.getBorderRect().bottom;
                    float height = headBorderView.getBorderRect().height();
                    // The animation runs from the gap below the head frame up to the frame's
                    // height. For a layout bottom of 1800 px, a frame bottom of 1000 and a frame
                    // height of 600, init is 800 and end is 600.
                    float init = previewLayout.getBottom() - bottom;
                    WLogger.d(TAG, "top=" + top + ";bottom=" + bottom + ";height=" + height + ";init=" + init + ";end ="
                            + height);
                    previewLayout.getUploadAnimView().setInitHeight(init);
                    previewLayout.getUploadAnimView().setEndHeight(height);
                    previewLayout.getUploadAnimView().startAnim(5000, 0.6f);

                    if (isFaceLiveComplete()) {
                        WLogger.d(TAG, "face live end go to upload");
                        verifyStatus.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.UPLOAD);
                    }
                }

            }
        }, new TickCallback() {
            @Override
            public void onTick(int total, int current, int elapse) {
                previewThread.setIndex(total, current, elapse);
            }
        });
    }

    //判断上传时候的录制文件是否正常
    private void checkRecordFile() {
        WLogger.d(TAG, "checkRecordFile");
        String bestPicPath = sdk.getPicPath();

        // With no best picture the attempt fails locally with 41005, a user-facing message, and no
        // retry.
        if (null == bestPicPath) {
            WLogger.e(TAG, "best image is null!");
            faceCode = "41005";
            faceMsg = "PIC_FILE_IO_FAILED,best image is null!";
            faceShowMsg = getStringById(R.string.wbcf_light_get_pic_failed);
            isRetry = "0";
            onCameraFailed("WBFaceErrorDomainNativeProcess");
        } else {
            File bestFile = new File(bestPicPath);
            WLogger.d(TAG, "BestPicSize=" + bestFile.length() / 1024);
            if (sdk.isUploadVideo()) {
                String outFile;
                outFile = getVideoPath();
                if (null != outFile) {
                    sdk.setVideoPath(outFile);
                    File file = new File(outFile);
                    WLogger.d(TAG, "VideoSize=" + file.length() / 1024);

                    // Size rules: a video below 55000 bytes or above 3000000 bytes is out of
                    // range. With isCheckVideo the attempt fails with -10, which onResultError
                    // turns into 41006; without it the upload goes ahead flagged as having no
                    // video. For example, 40000 bytes is out of range, while 1000000 bytes uploads
                    // with its video.
                    if (file.length() < 55000) {
                        WLogger.e(TAG, "REFLECTION MODE:The Record File Size is too small! outFile length=" + file.length());
                        if (sdk.isCheckVideo()) {
                            onCameraError(-10, "MID MODE:The Record File Size is too small! outFile length=" + file.length());
                        } else {
                            startUpload(true);
                        }
                    } else if (file.length() > 3000000) {
                        WLogger.e(TAG, "REFLECTION MODE:The Record File Size is too big! outFile length=" + file.length());
                        if (sdk.isCheckVideo()) {
                            onCameraError(-10, "MID MODE:The Record File Size is too big! outFile length=" + file.length());
                        } else {
                            startUpload(true);
                        }
                    } else {
                        startUpload(false);
                    }

                } else {
                    WLogger.e(TAG, "mCamera.getMediaFile is null!");
                    if (sdk.isCheckVideo()) {
                        onCameraError(-10, "The Record File Path is null!");
                    } else {
                        WLogger.e(TAG, "ignore mCamera.getMediaFile is null, upload a null file");
                        startUpload(true);
                    }
                }
            } else {
                WLogger.d(TAG, "no need to upload video");
                startUpload(true);
            }
        }
    }

    /**
     * Runs under this fragment's monitor because several places call it: onPause, onStop,
     * onDestroy, onUploadStep and onFinishedStep. It releases only when a pool exists and a load
     * returned a positive id, and clearing soundPool makes later calls do nothing.
     */
    private void releaseSoundPool() {
        synchronized (this) {
            if (soundPool != null && soundStreamId > 0) {
                soundPool.stop(soundStreamId);
                soundPool.release();
                soundPool.setOnLoadCompleteListener(null);
                soundPool = null;
            }
        }

    }

    /**
     * isNoVideo tells the request whether a valid video comes with the picture. The method returns
     * at once when the step is FINISHED, so a late file check does not upload after the page has
     * ended.
     */
    private void startUpload(boolean isNoVideo) {

        if (verifyStatus.getCurrentStep().equals(FaceVerifyStep.FINISHED)) {
            WLogger.d(TAG, "On finish Step,No more works!");
            return;
        }
        WLogger.d(TAG, "startFaceUplaod!");
        WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "light_uploadpage_enter", null, null);
        String videoRecordPath = sdk.getVideoPath();
        String bestPicPath = sdk.getPicPath();
        WLogger.d("facelog", "startFaceUplaod! upload pic path:" + bestPicPath);
        String lightDiffScore = sdk.getLightDiffScore();

        // An empty or zero reading, which also happens without a light sensor, is sent as "300".
        if (TextUtils.isEmpty(lightDiffLux) || lightDiffLux.equals("0")) {
            WLogger.w(TAG, "lightDiffLux is null/zero! set default value!");
            lightDiffLux = "300";
        }

        String compareType = sdk.getCompareType();
        boolean isDesensitization = sdk.isDesensitizationMode();

        // Endpoint choice: compareType "sourceImage" sends the source photo to
        // api/lightdiff/facecompare through requestSrcExec. "none" goes to
        // api/lightdifflive/upload, and any other type goes to api/lightdiff/facecompare; both of
        // those use requestExec. Each callback holds this fragment and the picture path.
        String path = "api/lightdiff/facecompare";
        if (compareType.equals("sourceImage")) {
            String srcPhotoType = sdk.getSrcPhotoType();
            String srcPhotoString = sdk.getSrcPhotoString();
            boolean hasUserInfo = sdk.isHasUserInfo();
            GetFaceCompareResultReflectMode.requestSrcExec(sdk.getWeOkHttp(), path, isDesensitization, srcPhotoType, srcPhotoString, isNoVideo, hasUserInfo, bestPicPath, videoRecordPath, uploadExtra, lightDiffLux, lightDiffScore,
                    new ReflectUploadCallback(this, bestPicPath));
        } else {
            if (compareType.equals("none")) {
                path = "api/lightdifflive/upload";
            }
            GetFaceCompareResultReflectMode.requestExec(sdk.getWeOkHttp(), path, compareType, isDesensitization, isNoVideo, bestPicPath, videoRecordPath, uploadExtra, lightDiffLux, lightDiffScore, new VerifyUploadCallback(this, bestPicPath));
        }
    }

    /**
     * Records only with MediaCodec enabled and an attached activity, using the camera id and
     * preview size from cameraOpened. The timer is built with 1000 and 1000, and its onFinish
     * stops the recorder with stop(true). If the codec cannot be created, recording is skipped;
     * File.length of a missing file is 0, so checkRecordFile later treats it as too small.
     */
    private void startRecording() {
        if (FaceVerifyConfig.getInstance().useMediaCodec() && getActivity() != null) {
            boolean ifMediaCodecCreated = WeMediaManager.getInstance().createMediaCodec(getActivity().getApplicationContext(), cameraId, getPreviewWidth(), getPreviewHeight());
            if (ifMediaCodecCreated) {
                WeMediaManager.getInstance().start();
                recordTimer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        WLogger.i(TAG, "recording");
                    }

                    @Override
                    public void onFinish() {
                        WLogger.i(TAG, "record finish");
                        WeMediaManager.getInstance().stop(true);
                    }
                }.start();
            } else {
                WLogger.e(TAG, "createMediaCodec failed, not record");
            }
        }
    }

    /**
     * Passes the current result fields and the best picture path to showSuccess under the
     * light_returnresult event.
     */
    void onSuccessResult(String bestImagePath) {
        showSuccess(this, "light_returnresult", resultBundle, faceCode, faceMsg, sign, isRetry, liveRate, similarity, bestImagePath);
    }

    /**
     * A passed verification of page: event to analytics, then the result page or the result
     * listener, with the best picture (Base64).
     */
    static void showSuccess(BaseFaceFragment page, String event, Bundle resultBundle, String faceCode, String faceMsg,
                            String sign, String isRetry, String liveRate, String similarity, String bestImagePath) {
        WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
        Activity activity = page.getActivity();
        if (activity == null) {
            WLogger.d(TAG, "successToResultPage Activity is null");
            return;
        }

        if (activity.isFinishing()) {
            WLogger.d(TAG, "successToResultPage Activity is finishing!");
            return;
        }

        WLogger.d(TAG, "successToResultPage");

        WBAnalyticsService.trackCustomKVEvent(activity.getApplicationContext(), event, "刷脸成功", null);

        // A missing or unreadable picture leaves userImageString null, and the result is still
        // delivered.
        String userImageString = null;
        try {
            byte[] bytes = DeviceUtils.readFileBytes(bestImagePath);
            userImageString = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(TAG, "返回base64 string exception：" + e.getMessage());
        }

        // With the success page enabled, the fields go into resultBundle for FaceResultFragment.
        // Otherwise the listener, if set, gets them directly and the activity finishes.
        if (sdk.isShowSuccessPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", true);
            resultBundle.putBoolean("faceLocalError", false);
            resultBundle.putString("faceCode", faceCode);
            resultBundle.putString("faceMsg", faceMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("isRetry", isRetry);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);

            resultBundle.putString("userImageString", userImageString);
            ((FaceVerifyActivity) activity).showPage(FaceVerifyActivity.FaceVerifyPage.FaceResultFragment, resultBundle);
        } else {
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult faceVerifyResult = new WbFaceVerifyResult();
                faceVerifyResult.setIsSuccess(true);
                faceVerifyResult.setOrderNo(sdk.getOrderNo());
                faceVerifyResult.setSign(sign);
                faceVerifyResult.setLiveRate(liveRate);
                faceVerifyResult.setSimilarity(similarity);
                faceVerifyResult.setUserImageString(userImageString);
                faceVerifyResult.setError(null);

                sdk.getWbFaceVerifyResultListener().onFinish(faceVerifyResult);
            }

            if (null != activity) {
                activity.finish();
            }
        }
    }

    /**
     * Sets FINISHED on the calling thread right away, then shows the failure on the UI thread. The
     * FINISHED step makes startUpload and onStart do nothing afterwards.
     */
    private void onCameraFailed(final String domain) {
        verifyStatus.setCurrentStep(FaceVerifyStep.FINISHED);
        WLogger.d(TAG, "camera fail, need trans thread");
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goToFailResultPage(domain);
            }
        });
    }

    void goToFailResultPage(String domain) {
        // 如果界面已经不存在，忽略

        if (getActivity() == null) {
            WLogger.d(TAG, "failToResultPage Activity is null");
            return;
        }

        if (getActivity().isFinishing()) {
            WLogger.d(TAG, "failToResultPage Activity is finishing!");
            return;
        }

        WLogger.d(TAG, "failToResultPage goToResultPage");

        // FINISHED is set here as well, so callers that do not go through onCameraFailed still end
        // the step.
        verifyStatus.setCurrentStep(FaceVerifyStep.FINISHED);
        WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "light_returnresult", faceCode + "," + faceMsg, null);

        if (sdk.isShowFailPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", false);
            // The native-process domain marks a local error. The page gets faceShowMsg, and the
            // listener's error description uses faceShowMsg instead of faceMsg; faceMsg is always
            // the reason.
            if (domain.equals("WBFaceErrorDomainNativeProcess")) {
                resultBundle.putBoolean("faceLocalError", true);
                resultBundle.putString("faceShowMsg", faceShowMsg);
            } else {
                resultBundle.putBoolean("faceLocalError", false);
            }
            resultBundle.putString("faceCode", faceCode);
            resultBundle.putString("faceMsg", faceMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("isRetry", isRetry);

            ((FaceVerifyActivity) getActivity()).showPage(FaceVerifyActivity.FaceVerifyPage.FaceResultFragment, resultBundle);
        } else {
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult faceVerifyResult = new WbFaceVerifyResult();
                faceVerifyResult.setIsSuccess(false);
                faceVerifyResult.setOrderNo(sdk.getOrderNo());
                faceVerifyResult.setSign(sign);
                faceVerifyResult.setLiveRate(liveRate);
                faceVerifyResult.setSimilarity(similarity);
                WbFaceError error = new WbFaceError();
                error.setDomain(domain);
                error.setCode(faceCode);
                if (domain.equals("WBFaceErrorDomainNativeProcess")) {
                    error.setDesc(faceShowMsg);
                } else {
                    error.setDesc(faceMsg);
                }
                error.setReason(faceMsg);
                faceVerifyResult.setError(error);

                sdk.getWbFaceVerifyResultListener().onFinish(faceVerifyResult);
            }

            if (null != getActivity()) {
                getActivity().finish();
            }
        }
    }

    /**
     * Mutable code and message pair. Code 0 means the camera preview started, and -1, -2 and -10
     * are the failure codes onResultError handles.
     */
    public class ResultState {
        private int resultCode;
        private String resultMessage;

        public void reset() {
            resultCode = 0;
            resultMessage = null;
        }

        public void setCode(int code) {
            this.resultCode = code;
        }

        public int getCode() {
            return resultCode;
        }

        public void setMessage(String message) {
            this.resultMessage = message;
        }

        public String getMessage() {
            return resultMessage;
        }
    }

    /**
     * Treats a home press as a user cancel. It ends the step, marks the SDK finished, reports
     * failure 41000 with the home-key reason to the result listener if one is set, and finishes
     * the activity it was built with. A long press only logs.
     */
    static class HomeKeyHandler implements HomeKeyWatcher.HomeKeyListener {
        private WbCloudFaceVerifySdk sdk;
        private Activity activity;
        private FaceVerifyStatus verifyStatus;

        public HomeKeyHandler(WbCloudFaceVerifySdk sdk, Activity activity, FaceVerifyStatus verifyStatus) {
            this.sdk = sdk;
            this.activity = activity;
            this.verifyStatus = verifyStatus;
        }

        @Override
        public void onHomePressed() {
            WLogger.e(TAG, "onHomePressed");
            WBAnalyticsService.trackCustomKVEvent(activity.getApplicationContext(), "light_facepage_exit_self", "点击home键返回", null);
            verifyStatus.setCurrentStep(FaceVerifyStep.FINISHED);
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult faceVerifyResult = new WbFaceVerifyResult();
                faceVerifyResult.setIsSuccess(false);
                faceVerifyResult.setOrderNo(sdk.getOrderNo());
                faceVerifyResult.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41000");
                error.setDesc("用户取消");
                error.setReason("手机home键：用户验证中取消");
                faceVerifyResult.setError(error);

                sdk.getWbFaceVerifyResultListener().onFinish(faceVerifyResult);
            }
            activity.finish();
        }

        @Override
        public void onHomeLongPressed() {
            WLogger.e(TAG, "onHomeLongPressed");

        }
    }

    /**
     * The root view must be focusable in touch mode and hold focus to get key events. Back is
     * handled on ACTION_UP only, so the down event is not consumed and one press cancels once. It
     * ends the step, reports 41000, stops the mask if it was in state 0, finishes the activity and
     * consumes the event.
     */
    private void setupKeyListener() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    verifyStatus.setCurrentStep(FaceVerifyStep.FINISHED);
                    sdk.setIsFinishedVerify(true);
                    if (sdk.getWbFaceVerifyResultListener() != null) {
                        WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "light_facepage_exit_self", "手机返回键", null);
                        WbFaceVerifyResult faceVerifyResult = new WbFaceVerifyResult();
                        faceVerifyResult.setIsSuccess(false);
                        faceVerifyResult.setOrderNo(sdk.getOrderNo());
                        faceVerifyResult.setSign(null);
                        WbFaceError error = new WbFaceError();
                        error.setDomain("WBFaceErrorDomainNativeProcess");
                        error.setCode("41000");
                        error.setDesc("用户取消");
                        error.setReason("手机返回键：用户验证中取消");
                        faceVerifyResult.setError(error);

                        sdk.getWbFaceVerifyResultListener().onFinish(faceVerifyResult);
                    }
                    if (faceState == 0) {
                        previewMask.stopMask();
                    }
                    if (null != getActivity()) {
                        getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Combines display rotation with sensor orientation: front cameras add the two and back
     * cameras subtract. For a front sensor at 270 with ROTATION_90, (270 + 90) % 360 = 0. For a
     * back sensor at 90 with ROTATION_0, the result is 90.
     */
    private int getDisplayRotationDegree() {
        int degrees = 0;
        int rotation = this.getActivity().getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        Log.d(TAG, "degrees: " + degrees + ", orientation: " + this.cameraOrientation
                + ", mCameraFacing: " + this.cameraFacing);
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (cameraOrientation + degrees) % 360;
        } else {
            return (cameraOrientation - degrees) % 360;
        }
    }

    private boolean isFrontCamera() {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WLogger.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // isTryAgain comes from the arguments; onPreviewStep uses it to restart tracking on a
        // retry.
        if (getArguments() != null) {
            isTryAgain = getArguments().getBoolean("isTryAgain");
            WLogger.d(TAG, "isTryAgain =" + isTryAgain);
        }
        sdk = WbCloudFaceVerifySdk.getInstance();
        // The status object takes this fragment as its step listener, so it must exist before any
        // step is set or read.
        verifyStatus = new FaceVerifyStatus(this);

        WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "light_facepage_enter", null, null);

        this.beautyHelper = new HomeKeyWatcher(getActivity().getApplicationContext());
        this.beautyHelper.setHomeKeyListener(new HomeKeyHandler(sdk, getActivity(), verifyStatus));

        String modelPath = sdk.getYtModelLoc();

        // Turns on the throttled detection that handlePreviewFrame runs during FACELIVE.
        FaceVerifyConfig.getInstance().setNeedDetectFaceInReflect(true);


        //锁死亮度为最高亮度
        YTUtils.setAppBrightness(getActivity(), 255);
        YTUtils.setAppVersion("v3.3.0");

        WLogger.d(TAG, " YTUtils.setAppVersion");
        boolean ytInitResult = false;
        // A model location from the SDK takes priority; otherwise the model loads from assets.
        if (modelPath != null) {
            WLogger.d(TAG, "YTModelLoc=" + modelPath);
            ytInitResult = YTUtils.initModel(getActivity().getApplicationContext(), modelPath);
        } else {
            WLogger.d(TAG, "use assets YTModelLoc");
            ytInitResult = YTUtils.initModel(getActivity().getApplicationContext());
        }

        // Tracking and the light sensor start only after the model loads. Without a light sensor
        // the SDK records false, and onResume and onPause then skip the listener.
        if (ytInitResult) {
            startFaceTracking();
            sensorManager = (SensorManager) getActivity().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor == null) {
                WLogger.e(TAG, "this phone does not have light sensor!");
                sdk.setLightSensor(false);
            } else {
                WLogger.d(TAG, "this phone has light sensor!");
                sdk.setLightSensor(true);
            }
        } else {
            verifyStatus.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.FINISHED);
            sdk.setIsFinishedVerify(true);

            WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "light_returnresult", "初始化模型失败", null);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult faceVerifyResult = new WbFaceVerifyResult();
                faceVerifyResult.setIsSuccess(false);
                faceVerifyResult.setOrderNo(sdk.getOrderNo());
                faceVerifyResult.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41012");
                error.setDesc("初始化模型失败，请重试");
                error.setReason("初始化模型失败");
                faceVerifyResult.setError(error);
                sdk.getWbFaceVerifyResultListener().onFinish(faceVerifyResult);
            }

            if (null != getActivity()) {
                getActivity().finish();
            }
        }

    }

    /**
     * Inflates the page layout, hides the title bar, registers the back area for onClick, then
     * builds the views, analyzer and camera.
     */
    @Override
    public void initViews() {
        WLogger.d(TAG, "setFragmentView");
        addLayout(R.layout.wbcf_fragment_face_live);
        hideTitleBar();
        findClickableView(R.id.wbcf_back_rl);
        setupViews();
    }

    /**
     * The top-left back area cancels like the back key: FINISHED, SDK finished, failure 41000 with
     * its own reason to the listener if set, then the activity finishes. Unlike the back key, it
     * does not stop the mask.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wbcf_back_rl) {
            verifyStatus.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.FINISHED);
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "light_facepage_exit_self", "左上角返回", null);
                WbFaceVerifyResult faceVerifyResult = new WbFaceVerifyResult();
                faceVerifyResult.setIsSuccess(false);
                faceVerifyResult.setOrderNo(sdk.getOrderNo());
                faceVerifyResult.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41000");
                error.setDesc("用户取消");
                error.setReason("左上角返回键：用户验证中取消");
                faceVerifyResult.setError(error);

                sdk.getWbFaceVerifyResultListener().onFinish(faceVerifyResult);
            }

            if (null != getActivity()) {
                getActivity().finish();
            }
        }
    }

    /**
     * Sets tipText to the given string resource id, posted to the UI thread.
     */
    @Override
    public void setTipVisibility(final int id) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipText.setText(id);
            }
        });
    }

    /**
     * setTipText and setReasonText write the light text views directly, without posting, so they
     * must be called on the UI thread.
     */
    @Override
    public void setTipText(String text) {
        lightPyrText.setText(text);
    }

    @Override
    public void setReasonText(String text) {
        lightPercentText.setText(text);
    }

    @Override
    public void setStatus(final int color) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipText.setTextColor(color);
            }
        });
    }

    /**
     * The int is used as the head border colour, posted to the UI thread.
     */
    @Override
    public void setProgress(final int progress) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                headBorderView.setBorderColor(progress);
            }
        });
    }

    @Override
    public void setFaceRect(RectF rect) {
        headBorderView.setBorderRect(rect);
    }

    @Override
    public RectF getFaceRect() {
        return headBorderView.getBorderRect();
    }

    /**
     * Converts a rectangle from preview image coordinates to view coordinates through
     * previewLayout.toViewRect.
     */
    @Override
    public RectF mapToFaceRect(Rect rect) {
        return previewLayout.toViewRect(rect);
    }

    /**
     * Called from cameraOpened. The layout update runs on the UI thread and reads the preview size
     * fields at that moment. With face beauty enabled, it also passes the display rotation and
     * facing before starting it.
     */
    public void setPreviewSize() {

        WLogger.e(TAG, "FaceLiveFragmentNew  setPreviewSize" + Thread.currentThread().getName());
        ThreadOperate.runOnUiThread(new Runnable() {
            public void run() {
                previewLayout.setPreviewSize(mPreviewWidth, mPreviewHeight);
                if (FaceVerifyConfig.getInstance().isEnableFaceBeauty()) {
                    previewLayout.setDisplayRotation(getDisplayRotationDegree(), isFrontCamera());
                    previewLayout.startFaceBeauty();
                }
            }
        });
    }

    /**
     * Turns a ResultState into an outcome. -1 and -2 fail with 41003 and no retry, worded as an
     * open failure before the camera started and as a restart error after it. -10 fails with
     * 41006. Any other code, including the 0 from previewAfterStart, marks the camera as started.
     * Nothing happens once the fragment has no activity.
     */
    public void onResultError(ResultState result) {

        if (getActivity() == null) {
            return;
        }

        switch (result.getCode()) {
            case -1:
            case -2:
                if (!cameraStarted) {
                    WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "light_camera_init_failed", result.getMessage(), null);
                    faceCode = "41003";
                    faceMsg = "open/preview failed," + result.getMessage();
                    faceShowMsg = getStringById(R.string.wbcf_open_camera_permission);
                    isRetry = "0";
                    WLogger.e(TAG, faceShowMsg + ": " + result.getMessage());
                    onCameraFailed("WBFaceErrorDomainNativeProcess");
                } else {
                    WLogger.w(TAG, "restart camera error");

                    WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "light_restart_camera_error", result.getMessage(), null);
                    faceCode = "41003";
                    faceMsg = "restart camera error," + result.getMessage();
                    faceShowMsg = getStringById(R.string.wbcf_open_camera_permission);
                    isRetry = "0";
                    WLogger.e(TAG, faceShowMsg + ": " + result.getMessage());
                    onCameraFailed("WBFaceErrorDomainNativeProcess");
                }
                break;

            case -10:
                WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "light_file_size_error", "视频大小不满足要求：" + result.getMessage(), null);
                faceCode = "41006";
                faceMsg = "FILE_SIZE_ERROR," + result.getMessage();
                faceShowMsg = "视频大小不满足要求";
                isRetry = "0";
                WLogger.e(TAG, faceShowMsg + ": " + result.getMessage());
                onCameraFailed("WBFaceErrorDomainNativeProcess");
                break;
            default:
                cameraStarted = true;
                break;
        }

    }

    /**
     * Posts the blurred frame to the preview layout and shows it; showLastPicture calls this while
     * the mask is in state 1.
     */
    public void setBlurPreview(final Bitmap blurBitmap) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.setBlurImageView(blurBitmap);
                previewLayout.showBlurImage();
            }
        });
    }

    /**
     * Stores the areas and, when the camera supports metering, queues an update. The operator
     * reads meteringAreas when it runs, so the newest list is the one applied. Exceptions from
     * queuing are printed, not rethrown.
     */
    public void setMeteringAreas(List<Camera.Area> areas) {
        WLogger.e(TAG, "WeCamera setMeteringAreas threadName=" + Thread.currentThread().getName());
        meteringAreas = areas;
        if (meteringSupported) {
            try {

                mWeCamera.updateConfig(new UpdateRequest.Builder()
                        .addConfig(new V1ParameterOperator() {
                            @Override
                            public void operate(Camera.Parameters parameters, CameraV1 camera) {
                                parameters.setMeteringAreas(meteringAreas);
                            }
                        })
                        .create());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Skips starting the camera once the step is FINISHED. Since onStop sets that step, a stopped
     * fragment does not reopen the camera when it comes back.
     */
    @Override
    public void onStart() {
        WLogger.d(TAG, "onStart");
        super.onStart();
        FaceVerifyStep currentStep = verifyStatus.getCurrentStep();
        if (currentStep != null && currentStep.equals(FaceVerifyStep.FINISHED)) {
            WLogger.e(TAG, "already finished!");
            return;
        }

        if (mWeCamera != null) {
            mWeCamera.start();
        }
    }

    /**
     * The key listener, home watcher, wake lock and light sensor start before the finished check,
     * so onPause always has them to release. Only the move to PREVIEW is skipped when the step is
     * FINISHED.
     */
    @Override
    public void onResume() {
        super.onResume();
        WLogger.d(TAG, "onResume");
        setupKeyListener();
        if (this.beautyHelper != null) {
            this.beautyHelper.startWatch();
        }
        timeoutTimer.acquire2(getActivity().getApplicationContext());


        if (sdk.isLightSensor()) {
            WLogger.d(TAG, "register light listener");
            sensorManager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_UI);
        }

        FaceVerifyStep currentStep = verifyStatus.getCurrentStep();
        if (currentStep != null && currentStep.equals(FaceVerifyStep.FINISHED)) {
            WLogger.e(TAG, "already finished!");
            return;
        }
        verifyStatus.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.PREVIEW);
    }

    /**
     * Undoes the registrations of onResume under the same conditions, and also releases the sound
     * pool.
     */
    @Override
    public void onPause() {
        WLogger.d(TAG, "onPause");
        super.onPause();

        releaseSoundPool();

        if (this.beautyHelper != null) {
            this.beautyHelper.stopWatch();
        }
        timeoutTimer.release2();

        if (sdk.isLightSensor()) {
            WLogger.d(TAG, "unregister light listener");
            sensorManager.unregisterListener(lightListener);
        }
    }

    @Override
    public void onStop() {
        WLogger.i(TAG, "onStop");
        super.onStop();

        if (mWeCamera != null) {
            mWeCamera.stop();

            // must unregister camera listener
            mWeCamera.unregisterCameraListener(mCameraListener);

            mWeCamera.stopPreviewCallback();
        }


        // Forcing FINISHED here makes onStart and onResume skip the camera and PREVIEW on return,
        // and makes startUpload stop early.
        verifyStatus.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.FINISHED);

        // The detector stops and drops its view, so it no longer calls into this fragment.
        faceDetector.setStopped(true);
        faceDetector.setFaceRectView((FaceRectView) null);


        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (lightTimer != null) {
            lightTimer.cancel();
            lightTimer = null;
        }
        releaseSoundPool();
    }

    /**
     * Hides the mask and quits the frame thread through UI-thread posts, then shuts down both
     * executors and sets them to null, so a second call skips them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WLogger.i(TAG, "onDestroy");
        hidePreviewMask();
        stopPreviewThread();
        releaseSoundPool();
        if (null != uploadExecutor) {
            uploadExecutor.shutdown();
            uploadExecutor = null;
        }
        if (null != ioExecutor) {
            ioExecutor.shutdown();
            ioExecutor = null;
        }
    }

    /**
     * Restarts the camera after a configuration change, but only when the camera reports it can be
     * used.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WLogger.i(TAG, "onConfigurationChanged");
        if (mWeCamera.canUse()) {
            mWeCamera.stop();
            mWeCamera.start();
        }
    }

    /**
     * Does nothing when voice is disabled in the SDK. Each call builds a new pool, and the sample
     * plays through PlayVoiceListener once loading completes.
     */
    public void playVoice(int voiceId) {
        if (!sdk.isPlayVoice()) {
            WLogger.d(TAG, "DONT PlayVoice");
            return;
        }
        WLogger.d(TAG, "PlayVoice IN");
        soundPool = new SoundPool(1, 1, 1);

        if (getActivity() != null && soundPool != null) {

            soundStreamId = soundPool.load(getActivity().getApplicationContext(), voiceId, 1);
            soundPool.setOnLoadCompleteListener(new PlayVoiceListener(soundStreamId));
        }

    }

    /**
     * Shows the keep-face-in tip and voice. On a retry it hides the mask, resets faceState to -1,
     * sets brightness to 255 again and calls startFaceTracking, which reuses the thread while its
     * handler is set. With MediaCodec the recorder is stopped with stop(false).
     */
    @Override
    public boolean onPreviewStep() {
        WLogger.i(TAG, "preview");
        tipText.setText(R.string.wbcf_light_keep_face_in);
        if (sdk.getColorMode().equals("white")) {
            tipText.setTextColor(getColorById(R.color.wbcf_black_text));
        } else {
            tipText.setTextColor(getColorById(R.color.wbcf_white));
        }
        customerTipText.setText(sdk.getCustomerTipsLive());
        playVoice(R.raw.wbcf_keep_face_in);

        if (isTryAgain) {
            previewMask.setVisibility(View.GONE);
            faceState = -1;
            YTUtils.setAppBrightness(getActivity(), 255);
            startFaceTracking();
        }

        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().stop(false);
        }
        return true;
    }


    // 是否已开始获取最佳照片
    private boolean livePrepareActive;

    /**
     * Going back to finding a face cancels the pending switch to FACELIVE and ends any
     * best-picture capture with false. It also deletes the stored picture, so the next LIVEPREPARE
     * starts from nothing.
     */
    @Override
    public boolean onFindFaceStep() {
        WLogger.i("facelog", "findFace");
        if (lightTimer != null) {
            lightTimer.cancel();
            lightTimer = null;
        }

        if (livePrepareActive) {
            WLogger.d(TAG, "已经开始拿最佳照片了，赶紧结束");
            faceDetector.finishBestPicture(false);
            livePrepareActive = false;
        }
        deleteBestPicture(sdk);
        return false;
    }

    /** Deletes the best picture of an earlier attempt and clears its path. */
    static void deleteBestPicture(WbCloudFaceVerifySdk sdk) {
        WLogger.i(TAG, "old best pic path：" + sdk.getPicPath());
        if (sdk.getPicPath() != null) {
            String oldBestPicPath = sdk.getPicPath();
            if (!TextUtils.isEmpty(oldBestPicPath)) {
                File oldBest = new File(oldBestPicPath);
                if (oldBest.exists()) {
                    boolean result = oldBest.delete();
                    if (!result) {
                        WLogger.e("facelog", "oldBest file detele failed!");
                    } else {
                        WLogger.d("facelog", "oldBest file detele!");
                    }
                }
            }
            // The path is cleared even when deletion fails, so checkRecordFile would then see no
            // picture.
            sdk.setPicPath(null);
        }
    }

    /**
     * Starts the best-picture capture and a timer built with 500 and 500. Its onFinish ends the
     * capture with true and moves the step to FACELIVE; onFindFaceStep cancels this timer if the
     * face is lost first.
     */
    @Override
    public boolean onLivePrepareStep() {
        WLogger.i(TAG, "livePrepare");
        tipText.setText(R.string.wbcf_light_keep_face_in);
        faceDetector.startBestPicture();
        livePrepareActive = true;
        lightTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                faceDetector.finishBestPicture(true);
                livePrepareActive = false;
                tipText.setText(R.string.wbcf_in_verify);
                WLogger.d(TAG, "countDown FINISH, goning to facelive");
                verifyStatus.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.FACELIVE);
            }
        }.start();
        return false;
    }

    /**
     * Acts only while the SDK is not marked finished. It colours the tips and border on the UI
     * thread, starts recording, and then starts the mask, so recording begins before the mask
     * sequence.
     */
    @Override
    public boolean onFaceLiveStep() {
        WLogger.i(TAG, "facelive");
        if (!sdk.isFinishedVerify()) {
            ThreadOperate.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipText.setTextColor(getColorById(R.color.wbcf_white));
                    customerTipText.setTextColor(getColorById(R.color.wbcf_white));
                    headBorderView.setBorderColor(getColorById(R.color.wbcf_sdk_base_blue));
                }
            });
            startRecording();
            startFaceLive();
            return true;
        }
        return false;
    }

    @Override
    public boolean onPendingStep() {
        return false;
    }

    @Override
    public boolean onRetryStep() {
        return false;
    }

    /**
     * Stops the recorder with stop(true) before checkRecordFile reads the video size. The mask is
     * hidden only while the fragment is still added.
     */
    @Override
    public boolean onUploadStep() {
        releaseSoundPool();
        WLogger.i(TAG, "upload");
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().stop(true);
        }
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    previewMask.setVisibility(View.GONE);
                }

            }
        });
        checkRecordFile();
        return false;
    }

    /**
     * Ends with failure 41007 to the result listener and finishes the activity. Unlike the cancel
     * paths, it passes the current sign.
     */
    @Override
    public boolean onOutOfTimeStep() {
        WLogger.d(TAG, "outOfTime");
        sdk.setIsFinishedVerify(true);
        if (sdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult faceVerifyResult = new WbFaceVerifyResult();
            faceVerifyResult.setIsSuccess(false);
            faceVerifyResult.setOrderNo(sdk.getOrderNo());
            faceVerifyResult.setSign(sign);
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode("41007");
            error.setDesc("人脸在框检测超时");
            error.setReason("预检测人脸超时");
            faceVerifyResult.setError(error);
            sdk.getWbFaceVerifyResultListener().onFinish(faceVerifyResult);
        }

        if (null != getActivity()) {
            getActivity().finish();
        }
        return false;
    }

    /**
     * Ends with failure 41010 to the result listener, with no sign, and finishes the activity.
     */
    @Override
    public boolean onRiskLimitStep() {
        sdk.setIsFinishedVerify(true);
        if (sdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult faceVerifyResult = new WbFaceVerifyResult();
            faceVerifyResult.setIsSuccess(false);
            faceVerifyResult.setOrderNo(sdk.getOrderNo());
            faceVerifyResult.setSign(null);
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode("41010");
            error.setDesc("风险控制超出次数");
            error.setReason("风险控制超出次数");
            faceVerifyResult.setError(error);
            sdk.getWbFaceVerifyResultListener().onFinish(faceVerifyResult);
        }

        if (null != getActivity()) {
            getActivity().finish();
        }
        return false;
    }

    /**
     * Cancels both timers, stops the detector and sound, and destroys the MediaCodec recorder. The
     * timers are set to null after cancel, so the same cleanup in onStop skips them.
     */
    @Override
    public boolean onFinishedStep() {
        WLogger.i(TAG, "finished!");
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (lightTimer != null) {
            lightTimer.cancel();
            lightTimer = null;
        }
        faceDetector.setStopped(true);
        releaseSoundPool();
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().destroy();
        }
        return false;
    }

    /**
     * Forwards each face-live library log level to the WLogger method of the same level, keeping
     * the key as the tag.
     */
    static class LiveLogBridge implements YTFaceLiveLogger.IFaceLiveLogger {

        @Override
        public void v(String key, String logInfo) {
            WLogger.v(key, logInfo);
        }

        @Override
        public void d(String key, String logInfo) {
            WLogger.d(key, logInfo);

        }

        @Override
        public void i(String key, String logInfo) {
            WLogger.i(key, logInfo);
        }

        @Override
        public void w(String key, String logInfo) {
            WLogger.w(key, logInfo);

        }

        @Override
        public void e(String key, String logInfo) {
            WLogger.e(key, logInfo);
        }
    }


}

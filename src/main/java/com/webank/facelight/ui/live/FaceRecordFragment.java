/*
 * Runs one capture attempt as a chain of FaceVerifyStatus steps, each answered by one of the
 * on...Step callbacks below. Those callbacks set the tip texts and border colour, start or cancel
 * a timer, or send the upload. Camera frames go to one background executor, which feeds the face
 * finder only during the capture steps. The compare callbacks fill faceCode, faceMsg and the other
 * result fields, which are read back when the result page or the error dialog is shown. initViews
 * builds the camera before the WeCameraSwitcher, which is made around it. onStop moves to
 * FINISHED, and onStart and onResume do nothing once that step is reached.
 */
package com.webank.facelight.ui.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kwai.sdk.R;
import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.facelight.Request.Param;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.CountDownTimer;
import com.webank.facelight.tools.FrameAnalyzer;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.FaceVerifyStatus.FaceVerifyStep;
import com.webank.facelight.ui.component.ConfirmDialog;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.facelight.ui.component.HeadBorderView;
import com.webank.facelight.ui.component.PreviewFrameLayout;
import com.webank.facelight.wbanalytics.WBAnalyticsService;
import com.webank.mbank.wecamera.CameraAdapter;
import com.webank.mbank.wecamera.WeCamera;
import com.webank.mbank.wecamera.WeCameraSwitcher;
import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.error.CameraErrorCallback;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.hardware.v1.CameraV1;
import com.webank.mbank.wecamera.preview.Frame;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The action-liveness (ACT) capture page. Its steps run on the camera's frames as the screen-light
 * page's do: the first frame ends PREVIEW, the face finder (FrameAnalyzer) moves FINDFACE to
 * LIVEPREPARE, where the best picture is kept for 500 ms; then the face must stay in the frame for
 * the action countdown (a lost face goes back to face finding), and the best picture is uploaded
 * through GetFaceCompareResultMidMode. A passed compare ends the verification (result page or
 * result listener); any other answer shows the error dialog, whose retry starts the steps again.
 * With the host's camera switch on, a button switches between the front and the back camera.
 */
public class FaceRecordFragment extends BaseFaceFragment implements FaceVerifyStatus.FaceVerifyStepListener {
    private static final String TAG = "FaceRecordFragment";
    /** How long the face must stay in the frame (the action phase) before the upload. */
    static final long ACTION_MS = 3000;
    /**
     * This path is used by both compare request kinds in onUploadStep.
     */
    static final String COMPARE_PATH = "api/middle/facecompare";

    WbCloudFaceVerifySdk config;
    FaceVerifyStatus stepHandler;
    WeCamera camera;
    WeCameraSwitcher cameraManager;
    /** The camera the preview runs on (its frames' rotation). */
    CameraV1 openedCamera;
    View switchButton;
    PreviewFrameLayout previewLayout;
    HeadBorderView borderView;
    TextView actionText;
    TextView tipsText;
    ConfirmDialog errorDialog;
    /** Set by the error dialog's retry: the next PREVIEW starts face finding afresh. */
    boolean previewRequested;
    /**
     * Not a thread: the step runs when the preview layout's wave animation ends, so the delay is
     * the animation's length.
     */
    final WaveThread mainThread = new WaveThread();
    /**
     * This bundle is handed to showSuccess whenever a compare passes.
     */
    final Bundle resultBundle = new Bundle();
    String faceCode;
    String faceMsg;
    String faceSign;
    String liveRate;
    String similarity;
    /**
     * Starts as "1" and goes to showSuccess with the other result fields.
     */
    String retryFlag = "1";
    private FrameAnalyzer faceDetector;
    private CountDownTimer bestPictureTimer;
    private CountDownTimer actionTimer;
    /**
     * A single worker, so frames are analysed one at a time in arrival order. onDestroy shuts it
     * down and sets it to null, which the frame callback checks.
     */
    private ExecutorService frameExecutor = Executors.newSingleThreadExecutor();

    /** Plays the upload wave for a delay on the main thread, then runs a result step. */
    final class WaveThread {
        WaveThread getHandler() {
            return this;
        }

        /**
         * delayMs is the wave animation's length. step.onDone is called from the animation-end
         * listener, not from a timer.
         */
        void postDelayed(int delayMs, final DynamicWave.Callback step) {
            previewLayout.getDynamicWave().startAnimation(delayMs, new DynamicWave.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    step.onDone();
                }
            });
        }
    }

    private final WePreviewCallback frames = new WePreviewCallback() {
        @Override
        public void arrive(final Frame frame) {
            // The field is read once into a local because onDestroy can set it to null; the null
            // check then guards the submit.
            ExecutorService executor = frameExecutor;
            if (executor != null) {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // The step is read when the task runs on the worker, not when the frame
                        // arrived. Any step other than these four drops the frame, for example
                        // UPLOAD or FINISHED.
                        FaceVerifyStep step = stepHandler.getCurrentStep();
                        if (step == FaceVerifyStep.PREVIEW || step == FaceVerifyStep.FINDFACE
                                || step == FaceVerifyStep.LIVEPREPARE || step == FaceVerifyStep.FACELIVE) {
                            // Width and height come from the same frame as the data, so the buffer
                            // and its size always match, even after a camera switch.
                            faceDetector.detectFace(frame.data(), frame.previewSize().width, frame.previewSize().height);
                        }
                    }
                });
            }
        }
    };

    private final CameraAdapter cameraListener = new CameraAdapter() {
        @Override
        public void cameraOpened(CameraDevice device, CameraV cameraV, CameraConfig cameraConfig) {
            super.cameraOpened(device, cameraV, cameraConfig);
            // The cast holds only for a version-1 camera. The sensor orientation is stored in
            // Param as text; an orientation of 270 becomes "270".
            openedCamera = (CameraV1) cameraV;
            Param.setRolateInfo(String.valueOf(openedCamera.orientation()));
        }
    };

    private final CameraErrorCallback cameraErrors = new CameraErrorCallback() {
        @Override
        public void onException(CameraException e) {
            WLogger.e(TAG, "camera error " + e.code() + ": " + e.message());
            // Every camera error, whether in opening or in preview, ends the verification with
            // code 41003 and the camera-permission message.
            fail("41003", getStringById(R.string.wbcf_open_camera_permission), "open/preview failed," + e.message());
        }
    };

    /** Builds the camera of facing (into the preview, frames to the face finder). */
    static void updateCameraFacing(FaceRecordFragment fragment, CameraFacing facing) {
        // Each call builds a new WeCamera and overwrites fragment.camera. The camera it held
        // before is not touched here.
        fragment.camera = FaceLiveFragment.cameraBuilder(fragment.getActivity(), facing, fragment.previewLayout.getCameraView())
                .errorCallback(fragment.cameraErrors)
                .previewFrameProcessor(fragment.frames)
                .build();
        // The listener is registered after build, so the next start's cameraOpened fills
        // openedCamera.
        fragment.camera.registerCameraListener(fragment.cameraListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = WbCloudFaceVerifySdk.getInstance();
        // The step handler is given this fragment as its listener, so each step change calls the
        // matching on...Step method here.
        stepHandler = new FaceVerifyStatus(this);
        WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "active_facepage_enter", null, null);
    }

    @Override
    public void initViews() {
        addLayout(R.layout.wbcf_fragment_face_record);
        hideTitleBar();
        findClickableView(R.id.wbcf_back_rl);
        previewLayout = findView(R.id.wbcf_live_preview_layout);
        // 900 / 675 is 1.333..., a 4:3 frame.
        previewLayout.setAspectRatio(900.0 / 675.0);
        borderView = findView(R.id.wbcf_live_preview_bottom);
        borderView.setInitBorderColor(getColorById(R.color.wbcf_initial_border));
        actionText = findView(R.id.wbcf_live_tip_tv);
        tipsText = findView(R.id.wbcf_customer_tip);
        switchButton = findView(R.id.wbcf_switch_camera);
        // The switch button is made visible and clickable only when the host turns camera
        // switching on.
        if (config.getCamSwitch()) {
            switchButton.setVisibility(View.VISIBLE);
            switchButton.setOnClickListener(new CameraSwitchClickListener(this));
        }
        faceDetector = new FrameAnalyzer(getActivity().getApplicationContext(), new NoFaceListener(this));
        // setVerifyStatus lets the finder change steps itself. init prepares it, and
        // resetFaceDetection runs init again for a retry.
        faceDetector.setVerifyStatus(stepHandler);
        faceDetector.init();
        // The camera must exist before the switcher, which takes it and the FRONT facing as its
        // starting state.
        updateCameraFacing(this, CameraFacing.FRONT);
        cameraManager = new WeCameraSwitcher(CameraFacing.FRONT, camera);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once the page is FINISHED, after onStop or a failure, the camera is not reopened.
        if (stepHandler.getCurrentStep() != FaceVerifyStep.FINISHED) {
            camera.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stepHandler.getCurrentStep() != FaceVerifyStep.FINISHED) {
            // Setting PREVIEW calls onPreviewStep through the step listener.
            stepHandler.setCurrentStep(FaceVerifyStep.PREVIEW);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        camera.stop();
        // Moving to FINISHED calls onFinishedStep, which cancels both timers and stops the finder.
        // Leaving the page therefore ends the attempt.
        stepHandler.setCurrentStep(FaceVerifyStep.FINISHED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frameExecutor.shutdown();
        // With the field null, frames that arrive late skip the submit.
        frameExecutor = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wbcf_back_rl) {
            // The back button counts as a user cancel with code 41000.
            fail("41000", "用户取消", "左上角返回键：用户验证中取消");
        }
    }

    /** Clears the face finder and the timers of an attempt (the best picture is dropped). */
    void resetFaceDetection() {
        // The timers are cancelled first, so a pending countdown cannot move on to FACELIVE or
        // UPLOAD after the reset. The false drops the picture being collected.
        cancelTimers();
        faceDetector.finishBestPicture(false);
        faceDetector.init();
    }

    private void cancelTimers() {
        // Each timer is set to null after cancel, so a repeated call does nothing.
        if (bestPictureTimer != null) {
            bestPictureTimer.cancel();
            bestPictureTimer = null;
        }
        if (actionTimer != null) {
            actionTimer.cancel();
            actionTimer = null;
        }
    }

    @Override
    public boolean onPreviewStep() {
        actionText.setText(R.string.wbcf_light_keep_face_in);
        tipsText.setText(config.getCustomerTipsLive());
        borderView.setBorderColor(getColorById(R.color.wbcf_initial_border));
        // The attempt is reset only after the error dialog's retry. The first PREVIEW, from
        // onResume, keeps the finder as initViews left it.
        if (previewRequested) {
            previewRequested = false;
            resetFaceDetection();
        }
        return true;
    }

    @Override
    public boolean onFindFaceStep() {
        // Back in face finding, first or after a lost face, any running countdown is dropped and
        // the stored best picture deleted, so a later upload cannot reuse it.
        cancelTimers();
        FaceLiveFragment.deleteBestPicture(config);
        return false;
    }

    @Override
    public boolean onLivePrepareStep() {
        faceDetector.startBestPicture();
        // A single 500 ms countdown with no ticks. On finish it keeps the picture collected so far
        // (true) and moves to FACELIVE.
        bestPictureTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Set to null before the step change because this timer has already ended.
                bestPictureTimer = null;
                faceDetector.finishBestPicture(true);
                stepHandler.setCurrentStep(FaceVerifyStep.FACELIVE);
            }
        }.start();
        return false;
    }

    @Override
    public boolean onFaceLiveStep() {
        // Once the verification is marked finished, no countdown starts.
        if (config.isFinishedVerify()) {
            return false;
        }
        actionText.setText(R.string.wbcf_in_verify);
        borderView.setBorderColor(getColorById(R.color.wbcf_sdk_base_blue));
        // The tick interval equals the length, so no tick comes before the finish at 3000 ms.
        actionTimer = new UploadCountDownTimer(this, ACTION_MS, ACTION_MS).start();
        return true;
    }

    /** The action countdown ended: uploads unless the face was lost or the page ended meanwhile. */
    void startUpload() {
        actionTimer = null;
        // If the face was lost the step is FINDFACE, or FINISHED after leaving the page, and
        // nothing is uploaded.
        if (stepHandler.getCurrentStep() == FaceVerifyStep.FACELIVE) {
            stepHandler.setCurrentStep(FaceVerifyStep.UPLOAD);
        }
    }

    @Override
    public boolean onUploadStep() {
        String picPath = config.getPicPath();
        // Without a best picture the attempt fails locally with 41005 and opens the same error
        // dialog as a failed compare.
        if (picPath == null) {
            faceCode = "41005";
            faceMsg = "PIC_FILE_IO_FAILED,best image is null!";
            onUploadError(this, "WBFaceErrorDomainNativeProcess");
            return false;
        }
        WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "active_uploadpage_enter", null, null);
        // No video is recorded on this page: the photo goes alone (transfer switch "0").
        if ("sourceImage".equals(config.getCompareType())) {
            GetFaceCompareResultMidMode.requestSrcExec(config.getWeOkHttp(), COMPARE_PATH, config.isDesensitizationMode(),
                    config.getSrcPhotoType(), config.getSrcPhotoString(), true, config.isHasUserInfo(), null, picPath,
                    config.getActivityTypes(), "0", new MidModeCompareCallbackB(this, picPath));
        } else {
            GetFaceCompareResultMidMode.requestExec(config.getWeOkHttp(), COMPARE_PATH, config.getCompareType(),
                    config.isDesensitizationMode(), true, null, picPath, config.getActivityTypes(), "0",
                    new MidModeCompareCallbackA(this, picPath));
        }
        return false;
    }

    /** A passed compare: the result page or the result listener, with the best picture. */
    static void onUploadSuccess(FaceRecordFragment fragment, String bestPicPath) {
        // FINISHED is set first, so the timers and the finder stop before the result is shown.
        fragment.stepHandler.setCurrentStep(FaceVerifyStep.FINISHED);
        FaceLiveFragment.showSuccess(fragment, "active_returnresult", fragment.resultBundle, fragment.faceCode,
                fragment.faceMsg, fragment.faceSign, fragment.retryFlag, fragment.liveRate, fragment.similarity, bestPicPath);
    }

    /** A failed upload: the error dialog (retry or end). */
    static void onUploadError(FaceRecordFragment fragment, String domain) {
        WLogger.e(TAG, "upload failed " + fragment.faceCode + ": " + fragment.faceMsg);
        // The dialog is posted to the UI thread, so this can be called from any thread. Its title
        // is the generic verify-failed text, and faceMsg is both its message and its reason.
        ThreadOperate.runOnUiThread(new ErrorDialogRunnable(fragment, fragment.getStringById(R.string.wbcf_verify_failed),
                fragment.faceMsg, fragment.faceCode, fragment.faceMsg, domain));
    }

    @Override
    public boolean onOutOfTimeStep() {
        // Reached when the step becomes OUTOFTIME; the page ends with code 41007.
        fail("41007", "人脸在框检测超时", "预检测人脸超时");
        return false;
    }

    @Override
    public boolean onFinishedStep() {
        cancelTimers();
        // The finder is stopped along with the timers once the attempt is over.
        faceDetector.setStopped(true);
        return false;
    }

    @Override
    public boolean onPendingStep() {
        // PENDING, RETRY and RISKLIMIT need no action on this page.
        return false;
    }

    @Override
    public boolean onRetryStep() {
        return false;
    }

    @Override
    public boolean onRiskLimitStep() {
        return false;
    }

    /** Ends the verification with a local failure, told to the result listener. */
    private void fail(String code, String desc, String reason) {
        // FINISHED and the finished flag are set before the listener runs, so the frame callback
        // stops feeding the finder and onFaceLiveStep starts nothing.
        stepHandler.setCurrentStep(FaceVerifyStep.FINISHED);
        config.setIsFinishedVerify(true);
        // Without a result listener the page still closes, but no result is reported.
        if (config.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult result = new WbFaceVerifyResult();
            result.setIsSuccess(false);
            result.setOrderNo(config.getOrderNo());
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode(code);
            error.setDesc(desc);
            error.setReason(reason);
            result.setError(error);
            config.getWbFaceVerifyResultListener().onFinish(result);
        }
        Activity activity = getActivity();
        // getActivity returns null once the fragment is detached, and then there is nothing to
        // finish.
        if (activity != null) {
            activity.finish();
        }
    }
}

package com.webank.facelight.ui;

import com.webank.facelight.tools.CountDownTimer;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;

/**
 * The step of one face verification screen. Setting a step tells the listener through its
 * on...Step method. A face not found within FIND_FACE_TIMEOUT_MS of the search starting ends the
 * screen with OUTOFTIME.
 */
public class FaceVerifyStatus {

    private static final String TAG = "FaceVerifyStatus";
    static final long FIND_FACE_TIMEOUT_MS = 20000;

    /**
     * How the liveness is checked: coloured screen light, actions, or digits read aloud (NUM, which
     * this SDK's init rejects with 11005).
     */
    public enum Mode {
        REFLECTION, ACT, NUM
    }

    public enum FaceVerifyStep {
        PREVIEW, FINDFACE, LIVEPREPARE, FACELIVE, PENDING, RETRY, UPLOAD, OUTOFTIME, RISKLIMIT, FINISHED
    }

    public interface FaceVerifyStepListener {
        boolean onPreviewStep();

        boolean onFindFaceStep();

        boolean onLivePrepareStep();

        boolean onFaceLiveStep();

        boolean onPendingStep();

        boolean onRetryStep();

        boolean onUploadStep();

        boolean onOutOfTimeStep();

        boolean onRiskLimitStep();

        boolean onFinishedStep();
    }

    private final FaceVerifyStepListener listener;
    private volatile FaceVerifyStep currentStep;
    private CountDownTimer findFaceTimer;

    public FaceVerifyStatus(FaceVerifyStepListener listener) {
        this.listener = listener;
    }

    public FaceVerifyStep getCurrentStep() {
        return currentStep;
    }

    /** Sets the step on the UI thread (for callers on other threads). */
    public void setStep(final FaceVerifyStep step) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setCurrentStep(step);
            }
        });
    }

    /** Sets the step and tells the listener (on the UI thread: the find-face timer needs it). */
    public synchronized void setCurrentStep(FaceVerifyStep step) {
        WLogger.d(TAG, "step " + currentStep + " -> " + step);
        currentStep = step;
        if (step == FaceVerifyStep.FINDFACE) {
            startFindFaceTimer();
        } else if (step != FaceVerifyStep.PREVIEW) {
            cancelFindFaceTimer();
        }
        switch (step) {
            case PREVIEW:
                listener.onPreviewStep();
                break;
            case FINDFACE:
                listener.onFindFaceStep();
                break;
            case LIVEPREPARE:
                listener.onLivePrepareStep();
                break;
            case FACELIVE:
                listener.onFaceLiveStep();
                break;
            case PENDING:
                listener.onPendingStep();
                break;
            case RETRY:
                listener.onRetryStep();
                break;
            case UPLOAD:
                listener.onUploadStep();
                break;
            case OUTOFTIME:
                listener.onOutOfTimeStep();
                break;
            case RISKLIMIT:
                listener.onRiskLimitStep();
                break;
            case FINISHED:
                listener.onFinishedStep();
                break;
        }
    }

    private void startFindFaceTimer() {
        if (findFaceTimer != null) {
            return;
        }
        findFaceTimer = new CountDownTimer(FIND_FACE_TIMEOUT_MS, FIND_FACE_TIMEOUT_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                findFaceTimer = null;
                if (currentStep == FaceVerifyStep.FINDFACE) {
                    setCurrentStep(FaceVerifyStep.OUTOFTIME);
                }
            }
        }.start();
    }

    private void cancelFindFaceTimer() {
        if (findFaceTimer != null) {
            findFaceTimer.cancel();
            findFaceTimer = null;
        }
    }
}

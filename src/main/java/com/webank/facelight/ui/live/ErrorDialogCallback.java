/*
 * Handles the two buttons of the fragment's error dialog. The positive button dismisses the dialog
 * and restarts from preview. The negative button dismisses it, records an analytics event, marks
 * verification finished, reports a failed result to the caller's listener and closes the activity.
 */
package com.webank.facelight.ui.live;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.component.ConfirmDialog;
import com.webank.facelight.wbanalytics.WBAnalyticsService;

class ErrorDialogCallback implements ConfirmDialog.ButtonListener {
    final ErrorDialogRunnable runnable;

    ErrorDialogCallback(ErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onPositiveClick() {
        if (runnable.fragment.errorDialog != null) {
            runnable.fragment.errorDialog.dismiss();
        }
        // previewRequested is set before the step changes to PREVIEW, so it is already true when
        // the step handler acts on PREVIEW.
        runnable.fragment.previewRequested = true;
        runnable.fragment.stepHandler.setStep(FaceVerifyStatus.FaceVerifyStep.PREVIEW);
    }

    @Override
    public void onNegativeClick() {
        if (runnable.fragment.errorDialog != null) {
            runnable.fragment.errorDialog.dismiss();
        }

        WBAnalyticsService.trackCustomKVEvent(
                runnable.fragment.getActivity().getApplicationContext(),
                "active_returnresult",
                runnable.code+","+runnable.reason,
                null
        );

        // Verification is marked finished before the listener is called, so the config already
        // reads as finished inside onFinish.
        runnable.fragment.config.setIsFinishedVerify(true);
        if (!(runnable.fragment.config.getWbFaceVerifyResultListener()==null)){
            // The failure result carries no sign. Its error fields come from the values
            // ErrorDialogRunnable was built with, so domain, code, message and reason match the
            // dialog that was shown.
            final WbFaceVerifyResult result = new WbFaceVerifyResult();
            result.setIsSuccess(false);
            result.setOrderNo(runnable.fragment.config.getOrderNo());
            result.setSign(null);
            final WbFaceError error = new WbFaceError();
            error.setDomain(runnable.domain);
            error.setCode(runnable.code);
            error.setDesc(runnable.message);
            error.setReason(runnable.reason);
            result.setError(error);
            runnable.fragment.config.getWbFaceVerifyResultListener().onFinish(result);
        }
        // getActivity() can be null once the fragment is detached, so finish is called only when
        // an activity exists.
        if (runnable.fragment.getActivity() != null) {
            runnable.fragment.getActivity().finish();
        }
    }

}

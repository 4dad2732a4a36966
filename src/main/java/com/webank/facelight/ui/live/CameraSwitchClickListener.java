/*
 * Switches between cameras on a button tap, restarting face finding on the fragment first. The
 * button stays disabled until CameraSwitchCallback.onFinish reports the switch done, so repeated
 * taps cannot start a second switch.
 */
package com.webank.facelight.ui.live;

import android.view.View;

import com.webank.facelight.tools.ThreadRunner;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.wecamera.config.feature.CameraFacing;

class CameraSwitchClickListener implements View.OnClickListener {

    final FaceRecordFragment fragment;

    CameraSwitchClickListener(FaceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.switchButton.setEnabled(false);
        ThreadRunner.resetExecutor();
        fragment.resetFaceDetection();
        fragment.stepHandler.setStep(FaceVerifyStatus.FaceVerifyStep.FINDFACE);
        // The facing comes from nextCamera and is stored through updateCameraFacing before
        // switchCamera is called, so the fragment already holds the new facing when the switch
        // begins.
        CameraFacing cameraFacing = fragment.cameraManager.nextCamera();
        FaceRecordFragment.updateCameraFacing(fragment, cameraFacing);
        fragment.cameraManager.switchCamera(fragment.camera, new CameraSwitchCallback(this));
    }
}

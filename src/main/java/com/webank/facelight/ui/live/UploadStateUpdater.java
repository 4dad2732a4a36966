/*
 * Switches the fragment's screen to its uploading state. It sets the action text to the verify
 * string, the border to the upload color and the tips to the configured upload text, and picks the
 * action text color by color mode.
 */
package com.webank.facelight.ui.live;

import com.kwai.sdk.R;

class UploadStateUpdater implements Runnable {
    final UploadCountDownTimer timer;

    UploadStateUpdater(UploadCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.fragment.actionText.setText(R.string.wbcf_verify);
        timer.fragment.borderView.setBorderColor(timer.fragment.getColorById(R.color.wbcf_upload_border));
        timer.fragment.tipsText.setText(timer.fragment.config.getCustomerTipsUpload());
        // Only the exact mode "white" gets black text; every other mode gets white text.
        if (timer.fragment.config.getColorMode().equals("white")) {
            timer.fragment.actionText.setTextColor(timer.fragment.getColorById(R.color.wbcf_black_text));
        } else {
            timer.fragment.actionText.setTextColor(timer.fragment.getColorById(R.color.wbcf_white));
        }
    }
}

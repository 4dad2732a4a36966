/*
 * Shows the fragment's error dialog with a try-again and a no-try button. It builds the dialog on
 * first use and wires its buttons to ErrorDialogCallback, which reads this object's code, reason,
 * message and domain.
 */
package com.webank.facelight.ui.live;

import android.app.Activity;

import com.kwai.sdk.R;
import com.webank.facelight.ui.component.ConfirmDialog;

class ErrorDialogRunnable implements Runnable {
    final FaceRecordFragment fragment;
    final String title;
    final String message;
    final String code;
    final String reason;
    final String domain;

    ErrorDialogRunnable(FaceRecordFragment fragment, String title, String message, String code, String reason, String domain) {
        this.fragment = fragment;
        this.title = title;
        this.message = message;
        this.code = code;
        this.reason = reason;
        this.domain = domain;
    }

    @Override
    public void run() {
        // The dialog is built once and cached on the fragment. Later runs reuse it with its
        // original title, message and callback, even when this runnable carries different ones.
        if (this.fragment.errorDialog == null) {
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            this.fragment.errorDialog = new ConfirmDialog(fragment.getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveText(fragment.getStringById(R.string.wbcf_try_again))
                    .setNegativeText(fragment.getStringById(R.string.wbcf_no_try));
            fragment.errorDialog.setListener(new ErrorDialogCallback(this));
        }
        // show() is skipped while the activity is absent or finishing, so the dialog is not
        // attached to a closing window.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.errorDialog.show();
        }
    }
}

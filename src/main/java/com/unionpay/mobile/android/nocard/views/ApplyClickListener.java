/*
 * Handles the apply button on an ApplyPage. It ignores clicks while the page is busy, closes and
 * validates the input, and checks protocol agreement. It then tracks the APPLY event, submits the
 * validated value through the controller and tells the page that the submission happened.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.upviews.InputForm;
import com.unionpay.sdk.core.event.Constants;

final class ApplyClickListener
implements View.OnClickListener {
    final ApplyPage target;

    ApplyClickListener(ApplyPage applyPage) {
        this.target = applyPage;
    }

    @Override
    public final void onClick(View view) {
        if (this.target.isBusy()) {
            return;
        }
        // finishInput runs before validate, so validation sees the input as it stands once editing
        // is closed.
        this.target.inputManager.finishInput();
        InputForm.Result result = this.target.inputManager.validate();
        // On failure, result.value holds the text shown as the error rather than an input value.
        if (!result.isValid()) {
            this.target.showError(result.value);
            return;
        }
        // A null protocol means no agreement is needed; only a present but unagreed protocol
        // blocks the submission.
        if (this.target.protocol != null) {
            if (!this.target.protocol.isAgreed()) {
                this.target.showError(this.target.protocol.getHint());
                return;
            }
        }
        String value = result.value;
        this.target.reporter.track(Constants.PageAction_t.APPLY);
        this.target.controller.submitApply(value);
        this.target.onApplySubmitted();
    }
}

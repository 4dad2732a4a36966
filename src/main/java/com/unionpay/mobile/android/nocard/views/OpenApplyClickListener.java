/*
 * Handles apply on an OpenPage. It skips while busy, closes and validates the input, checks
 * protocol agreement and tracks the APPLY event. It then branches on isPending: a pending page
 * starts opening and sets nextState to 104, while any other page sends the action named in
 * actionJson with the validated value and sets nextState to 102.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.upviews.InputForm;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.sdk.core.event.Constants;

final class OpenApplyClickListener
implements View.OnClickListener {
    final OpenPage target;

    OpenApplyClickListener(OpenPage openPage) {
        this.target = openPage;
    }

    @Override
    public final void onClick(View view) {
        String action;
        InputForm.Result result;
        // The labelled block lets the non-pending path break out to the send step below, while
        // every early exit returns.
        block4: {
            if (this.target.isBusy()) {
                return;
            }
            this.target.inputManager.finishInput();
            result = this.target.inputManager.validate();
            // An invalid result carries its message in value, which is shown instead of
            // submitting.
            if (!result.isValid()) {
                this.target.showError(result.value);
                return;
            }
            if (this.target.protocol != null) {
                if (!this.target.protocol.isAgreed()) {
                    this.target.showError(this.target.protocol.getHint());
                    return;
                }
            }
            this.target.reporter.track(Constants.PageAction_t.APPLY);
            // event key is built here but not sent anywhere
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.target.pageName);
            stringBuilder.append("_open_apply");
            if (!this.target.isPending) break block4;
            this.target.startOpen();
            this.target.nextState = 104;
            return;
        }
        // The action name comes from the action key of the page data's actionJson; result.value
        // here is the validated input.
        action = JsonUtils.getString(this.target.data.actionJson, "action");
        this.target.controller.sendAction(action, result.value);
        this.target.nextState = 102;
    }
}

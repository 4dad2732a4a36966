/*
 * Handles submit on a TagPage. It skips while busy, then closes and validates an optional first
 * input and a required second input, and checks both optional protocols. It joins the two values,
 * tracks the APPLY event and submits with applyWithExtra when the shared data has a non-empty
 * extraInfo, or with applyInput otherwise.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.upviews.InputForm;
import com.unionpay.sdk.core.event.Constants;

final class SubmitClickListener
implements View.OnClickListener {
    final TagPage target;

    SubmitClickListener(TagPage tagPage) {
        this.target = tagPage;
    }

    @Override
    public final void onClick(View view) {
        String extraInfo;
        InputForm.Result result;
        if (this.target.isBusy()) {
            return;
        }
        // Stays empty when there is no first input, so nothing is appended later.
        String firstValue = "";
        if (this.target.firstInput != null) {
            this.target.firstInput.finishInput();
            InputForm.Result firstResult = this.target.firstInput.validate();
            if (!firstResult.isValid()) {
                this.target.showError(firstResult.value);
                return;
            }
            firstValue = firstResult.value;
        }
        // secondInput is used without a null check, so every TagPage using this listener must have
        // one.
        this.target.secondInput.finishInput();
        if (!(result = this.target.secondInput.validate()).isValid()) {
            this.target.showError(result.value);
            return;
        }
        // Each protocol is checked only if present; the first unagreed one shows its hint and
        // stops the submit.
        if (this.target.protocol1 != null) {
            if (!this.target.protocol1.isAgreed()) {
                this.target.showError(this.target.protocol1.getHint());
                return;
            }
        }
        if (this.target.protocol2 != null) {
            if (!this.target.protocol2.isAgreed()) {
                this.target.showError(this.target.protocol2.getHint());
                return;
            }
        }
        String input = result.value;
        // The second value comes first: second 1234 and first 5678 give 1234,5678; when hasText is
        // false the input stays unchanged.
        if (NoCardView.hasText(firstValue)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(input);
            stringBuilder.append(",");
            stringBuilder.append(firstValue);
            input = stringBuilder.toString();
        }
        this.target.reporter.track(Constants.PageAction_t.APPLY);
        // event key is built here but not sent anywhere
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.target.pageName);
        stringBuilder.append("_apply");
        // extraInfo only chooses the path; applyWithExtra receives extraName and the joined input,
        // not extraInfo itself.
        if ((extraInfo = this.target.data.extraInfo) != null && extraInfo.length() > 0) {
            this.target.applyWithExtra(this.target.extraName, input);
            return;
        }
        this.target.applyInput(input);
    }
}

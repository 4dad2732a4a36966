/*
 * Wraps one InputForm and its action. editing starts true and setConfirmed flips it. The code is
 * recomputed by validating the input each time it is read.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

import com.unionpay.mobile.android.upviews.InputForm;

import java.util.ArrayList;

/** An input that is confirmed, or reopened for editing, by its button (ConfirmClickListener). */
final class ConfirmWidget {
    final InputForm inputField;
    final String action;
    final ArrayList<View.OnClickListener> confirmListeners = new ArrayList<View.OnClickListener>();
    final ArrayList<View.OnClickListener> editListeners = new ArrayList<View.OnClickListener>();
    boolean editing = true;

    ConfirmWidget(InputForm inputField, String action) {
        this.inputField = inputField;
        this.action = action;
    }

    /** The input, or "" when empty. */
    String getCode() {
        InputForm.Result result = inputField.validate();
        // An invalid result also yields "", so callers cannot tell invalid input from empty input.
        return result.isValid() ? result.value : "";
    }

    String getSubmitValue() {
        // Same as getCode, so the input is validated again on submit.
        return getCode();
    }

    void setConfirmed(boolean confirmed) {
        editing = !confirmed;
    }
}

// Stand-in for the UnionPay card-pay plug-in's InputForm: one text field whose input must not be empty.
package com.unionpay.mobile.android.upviews;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputForm {
    /** The input on success, else the error text. */
    public static class Result {
        private final boolean valid;
        public final String value;

        Result(boolean valid, String value) {
            this.valid = valid;
            this.value = value;
        }

        public final boolean isValid() {
            return valid;
        }
    }

    /** A Result whose message is its value. */
    public static final class ValidationResult extends Result {
        public final String message;

        ValidationResult(boolean valid, String value) {
            super(valid, value);
            message = value;
        }
    }

    private final EditText field;

    public InputForm(EditText field) {
        this.field = field;
    }

    public final void finishInput() {
        field.clearFocus();
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    public final void reset() {
        field.setText("");
    }

    public final boolean isValid() {
        return field.getText().length() > 0;
    }

    public final String getErrorMessage() {
        return isValid() ? null : "请输入" + field.getHint();
    }

    public final ValidationResult validate() {
        return new ValidationResult(isValid(), isValid() ? field.getText().toString() : getErrorMessage());
    }
}

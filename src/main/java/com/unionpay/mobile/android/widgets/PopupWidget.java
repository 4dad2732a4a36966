package com.unionpay.mobile.android.widgets;

import android.app.Dialog;

/** A field whose tap opens its dialog (ShowDialogClickListener). */
final class PopupWidget {
    private final Dialog dialog;

    PopupWidget(Dialog dialog) {
        this.dialog = dialog;
    }

    static Dialog getDialog(PopupWidget widget) {
        return widget.dialog;
    }
}

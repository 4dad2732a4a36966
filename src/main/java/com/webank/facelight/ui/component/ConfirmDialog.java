/*
 * Collects its texts and listener through setters and builds the AlertDialog on the first show,
 * then reuses it. Text setters called after that first show no longer change what appears. Both
 * buttons share one click handler, which checks which button was hit.
 */
package com.webank.facelight.ui.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A two-button dialog (title, message, a positive and a negative button) that tells its listener
 * which button was pressed; it cannot be cancelled otherwise. Built on the first show.
 */
public class ConfirmDialog {

    public interface ButtonListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    private final Activity activity;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private ButtonListener listener;
    private AlertDialog dialog;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public ConfirmDialog setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Builds at most once; every later call reshows the same dialog.
     */
    public void show() {
        if (dialog == null) {
            DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The listener is read at click time, so setListener may come before or after
                    // show. With no listener, a click only closes the dialog, as AlertDialog
                    // buttons do.
                    if (listener == null) {
                        return;
                    }
                    // Any button other than the positive one counts as negative. Only two buttons
                    // are added, so that is the negative one.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        listener.onPositiveClick();
                    } else {
                        listener.onNegativeClick();
                    }
                }
            };
            dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                    .setPositiveButton(positiveText, buttons).setNegativeButton(negativeText, buttons).create();
        }
        dialog.show();
    }

    /**
     * Does nothing before the first show, since no dialog exists yet.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

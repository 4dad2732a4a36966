/*
 * Builds the live tip dialog from a layout looked up by name through ResourceManager, fills it
 * from the Builder's fields and shows it at once. show and showMsg both go through build. They
 * differ only in whether the cancel button is bound or hidden. showSimpleTip passes the one-button
 * case to com.kwai.common.view.TipDialog unchanged.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.kwai.common.internal.manager.ResourceManager;

/**
 * The live screens' confirm dialog: a title (and message), a commit and a cancel button, each
 * closing the dialog after its listener. Outside an Activity it shows as an overlay window.
 */
public class TipDialog {

    /**
     * A message with one button; the listener runs on its click: the older stack's
     * com.kwai.common.view.TipDialog shows it.
     */
    public static void showSimpleTip(Activity activity, String title, String msg, String button, View.OnClickListener listener) {
        com.kwai.common.view.TipDialog.showSimpleTip(activity, title, msg, button, listener);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String commitText;
        private String cancelText;
        private View.OnClickListener onCommit;
        private View.OnClickListener onCancel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCommitButton(String text) {
            this.commitText = text;
            return this;
        }

        public Builder setCancelButton(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setOnCommitListener(View.OnClickListener listener) {
            this.onCommit = listener;
            return this;
        }

        public Builder setOnCancelListener(View.OnClickListener listener) {
            this.onCancel = listener;
            return this;
        }

        /**
         * Commit and cancel buttons.
         */
        public Dialog show() {
            // Each call builds and shows a new Dialog from the Builder's current fields, so
            // calling it twice opens two dialogs.
            Dialog dialog = build(true);
            dialog.show();
            return dialog;
        }

        /**
         * The title (and message) with one button that only closes it.
         */
        public Dialog showMsg() {
            Dialog dialog = build(false);
            dialog.show();
            return dialog;
        }

        Dialog build(boolean withCancel) {
            final Dialog dialog = new Dialog(context);
            // The layout must contain views named tv_dialog_title, tv_dialog_message, close_btn,
            // tv_dialog_ok and tv_dialog_cancel, because each is looked up by name and used
            // without a null check.
            View root = LayoutInflater.from(context).inflate(ResourceManager.findLayoutByName(context, "live_dialog_kwai_tip"), null);
            ((TextView) ResourceManager.findViewByName(context, root, "tv_dialog_title")).setText(title);
            TextView msg = (TextView) ResourceManager.findViewByName(context, root, "tv_dialog_message");
            msg.setText(message);
            // When the message is null or empty, its view is removed from the layout instead of
            // showing a blank line.
            msg.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            // The close button only dismisses the dialog and runs neither listener.
            ResourceManager.findViewByName(context, root, "close_btn").setOnClickListener(v -> dialog.dismiss());
            bind(dialog, (TextView) ResourceManager.findViewByName(context, root, "tv_dialog_ok"), commitText, onCommit);
            TextView cancel = (TextView) ResourceManager.findViewByName(context, root, "tv_dialog_cancel");
            if (withCancel) {
                bind(dialog, cancel, cancelText, onCancel);
            } else {
                // In showMsg mode the cancel button is hidden, which leaves the commit button as
                // the only one.
                cancel.setVisibility(View.GONE);
            }
            // This has to come before setContentView, since Android refuses window features once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent background lets the layout's own shape show instead of the
                // default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A Dialog built on a non-Activity context has no activity window, so from Android
                // O it is shown as an application overlay. That window type needs the
                // draw-over-other-apps permission.
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
            }
            return dialog;
        }

        private static void bind(final Dialog dialog, TextView button, String text, final View.OnClickListener listener) {
            // Null or empty text keeps the label set in the layout.
            if (!TextUtils.isEmpty(text)) {
                button.setText(text);
            }
            button.setOnClickListener(v -> {
                // The dialog is dismissed first and only then is the listener run with the clicked
                // view. A null listener just closes the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }
}

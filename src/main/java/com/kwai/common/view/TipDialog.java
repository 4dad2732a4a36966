/*
 * Builds prompts from named layouts and shows them through ViewManager, which adds the inflated
 * view to the activity's decor view or to a separate window. Each showTip variant picks a target
 * activity, inflates its layout and attaches the root. It then fills in the title and message and
 * wires the buttons, so every dismissal goes through ViewManager.detachedActivity on that same
 * root. createTipDialog instead returns a plain Dialog built on the most recent activity and
 * leaves showing and dismissing to the caller.
 */
package com.kwai.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.manager.ResourceManager;

public class TipDialog {
    /**
     * With a null activity, no UI is shown and onClickListener is invoked at once with a null
     * view, as if confirmed.
     */
    public static void showTip(Activity context, final String title, final String des,
                               final String btOk, final String btCancel, final View.OnClickListener onClickListener) {
        if (context == null) {
            onClickListener.onClick(null);
            return;
        }

        // When the caller passes the main activity, the prompt moves to the most recent tracked
        // activity so it appears on top. If that activity is finishing, it falls back to the main
        // activity.
        if (GlobalData.getMainActivity() != null && GlobalData.getMainActivity().equals(context)) {
            context = ActivityLifeCycleManager.getInstance().getLastActivity();
            if (context.isFinishing()) {
                context = GlobalData.getMainActivity();
            } else {
                Flog.d("tip", String.format("activity replace %s", context));
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root is added to a window by attachActivity rather than
        // by the inflater.
        final View root = inflater.inflate(ResourceManager.findLayoutByName(context, "live_dialog_kwai_tip"), null);
        // Plain attach, neither movable nor a separate top window, so in window mode it shares the
        // activity's window with other plain views.
        ViewManager.getInstance().attachActivity(context, root);

        ((TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_title"))).setText(title);
        ((TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_message"))).setText(des);
        // Close dismisses without notifying the listener.
        root.findViewById(ResourceManager.findIdByName(context, "close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detachedActivity does not read its activity argument, so null is enough; the
                // view alone identifies the entry.
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
        final TextView ok = (TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_ok"));
        ok.setText(btOk);
        // Confirm runs the listener first and detaches afterwards, so the prompt is still attached
        // while the listener runs.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
        final TextView cancel = (TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_cancel"));
        cancel.setText(btCancel);
        // Cancel only detaches; this variant has no cancel callback.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
    }


    /**
     * Same flow as the other showTip, on a different layout and with a cancel callback; close
     * still dismisses silently.
     */
    public static void showTip(Activity context, final String title, final String des,
                               final String btOk, final String btCancel,
                               final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        // With a null activity, confirmListener is called with a null view and cancelListener is
        // never called.
        if (context == null) {
            confirmListener.onClick(null);
            return;
        }

        if (GlobalData.getMainActivity() != null && GlobalData.getMainActivity().equals(context)) {
            context = ActivityLifeCycleManager.getInstance().getLastActivity();
            if (context.isFinishing()) {
                context = GlobalData.getMainActivity();
            } else {
                Flog.d("tip", String.format("activity replace %s", context));
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        final View root = inflater.inflate(ResourceManager.findLayoutByName(context, "activity_kwai_tip"), null);
        ViewManager.getInstance().attachActivity(context, root);

        ((TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_title"))).setText(title);
        ((TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_message"))).setText(des);
        root.findViewById(ResourceManager.findIdByName(context, "close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
        final TextView ok = (TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_ok"));
        ok.setText(btOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }

                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
        final TextView cancel = (TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_cancel"));
        cancel.setText(btCancel);
        // Cancel notifies cancelListener when one is present, then detaches.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }

                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
    }


    /**
     * Callback for createTipDialog's confirm button; it receives the dialog so it can dismiss it.
     */
    public interface OnConfirmBtnClickListener {
        void onClick(Dialog dialog);
    }


    /**
     * Single-button prompt: bottomText labels the only button, and listener runs whichever way the
     * prompt is dismissed.
     */
    public static void showSimpleTip(Activity context, final String title, final String desc, final String bottomText,
                                     final View.OnClickListener listener) {

        // With a null activity, listener is called at once with a null view and nothing is shown.
        if (context == null) {
            listener.onClick(null);
            return;
        }

        if (GlobalData.getMainActivity() != null && GlobalData.getMainActivity().equals(context)) {
            context = ActivityLifeCycleManager.getInstance().getLastActivity();
            if (context.isFinishing()) {
                context = GlobalData.getMainActivity();
            } else {
                Flog.d("tip", String.format("activity replace %s", context));
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        final View root = inflater.inflate(ResourceManager.findLayoutByName(context, "dialog_kwai_simple_tip"), null);
        ViewManager.getInstance().attachActivity(context, root);

        ((TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_title"))).setText(title);
        ((TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_message"))).setText(desc);
        final TextView okButton = (TextView) root.findViewById(ResourceManager.findIdByName(context, "tv_dialog_ok"));
        okButton.setText(bottomText);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
        // Tapping the root outside any clickable child also confirms: listener runs with the root
        // view and the prompt detaches.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
    }

    /**
     * Builds the dialog on the most recent activity but does not show it; returns null when no
     * activity is tracked.
     */
    @Deprecated
    public static Dialog createTipDialog(String title, String message, String confirmBtnTxt,
                                         final OnConfirmBtnClickListener confirmBtnClickListener) {
        Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        if (activity == null) {
            return null;
        }

        final Dialog dialog = new Dialog(activity, ResourceManager.findStyleId(activity, "kwai_dialog"));
        // Touching outside does not close it; only the confirm callback or the caller can dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(ResourceManager.findLayoutByName(activity, "dialog_kwai"));

        TextView confirmBtn = (TextView) dialog.findViewById(ResourceManager.findIdByName(activity, "tv_dialog_ok"));
        // The confirm click does not dismiss the dialog; the listener receives the dialog so it
        // can do so.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmBtnClickListener != null) {
                    confirmBtnClickListener.onClick(dialog);
                }
            }
        });
        confirmBtn.setText(confirmBtnTxt);
        ((TextView) dialog.findViewById(ResourceManager.findIdByName(activity, "tv_dialog_title"))).setText(title);
        ((TextView) dialog.findViewById(ResourceManager.findIdByName(activity, "tv_dialog_message"))).setText(message);
        return dialog;
    }
}

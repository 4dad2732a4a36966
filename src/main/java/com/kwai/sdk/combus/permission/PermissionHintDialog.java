/*
 * A non-focusable, undimmed dialog pinned near the top of the screen that shows a permission
 * description and then removes itself. Once shown, it schedules a check 3 seconds later that
 * repeats every 2 seconds. The check dismisses the dialog when the activity it was built with
 * becomes AppLifecycleManager's current activity, or after enough retries. A dismissed flag stops
 * further checks, and lifting a finger on the dialog also dismisses it.
 */
package com.kwai.sdk.combus.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.ResourceUtil;

import java.lang.ref.WeakReference;

public class PermissionHintDialog extends Dialog {
    /**
     * Held weakly so a pending check does not keep the activity alive; a cleared reference ends
     * the checks without dismissing the dialog.
     */
    private WeakReference<Context> contextRef;
    private TextView descView;        //权限描述
    private boolean dismissed;
    /**
     * Counts how many times the dismiss check has rescheduled itself; dismissCheckTask uses it as
     * a retry limit.
     */
    private int delayTimes;

    public PermissionHintDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "kwai_dialog"));
        contextRef = new WeakReference<>(context);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setDimAmount(0);
        // FLAG_NOT_FOCUSABLE keeps input focus away from this window, and a zero dim amount leaves
        // the screen behind it unchanged.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Offsets the top-gravity window 24 dp downward; show() also pads the decor view by the
        // same amount.
        window.getAttributes().y = ViewUtil.dp2px(24f);
        setContentView(ResourceUtil.getLayoutId(context, "kwai_permission_hint_layout"));
        bindViews();

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (getWindow() == null || getWindow().getDecorView() == null) {
                    return;
                }
                getWindow().getDecorView().postDelayed(dismissCheckTask, 3000L);
            }
        });
    }

    private void bindViews() {
        TextView titleView = findViewById(ResourceUtil.getViewId(getContext(), "tv_title"));
        descView = findViewById(ResourceUtil.getViewId(getContext(), "tv_desc"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return false;
    }

    public PermissionHintDialog setMessage(String desc) {
        if (descView != null && !TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
        return this;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Set after super.dismiss so that any dismissCheckTask run still queued stops instead of
        // rescheduling.
        dismissed = true;
        Logger.verbose("PermissionRemindManager:", "dismiss......");
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //设置Dialog时全屏状态
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        int top = ViewUtil.dp2px(24f);
        getWindow().getDecorView().setPadding(0, top, 0, 0);
        // The layout params are applied after super.show, stretching the shown window to full
        // width and height.
        getWindow().setAttributes(params);
    }

    private Runnable dismissCheckTask = new Runnable() {
        @Override
        public void run() {
            try {
                Logger.verbose("PermissionRemindManager:", "delay runnable invoke , dialog isDismiss: " + dismissed);
                if (dismissed || null == PermissionHintDialog.this) {
                    return;
                }

                if (contextRef == null || contextRef.get() == null) {
                    return;
                }

                // Worked timing: checks run at about 3, 5, 7, 9 and 11 seconds after show.
                // delayTimes reaches 4 after the fourth run, so the fifth run dismisses the dialog
                // even if the activity never becomes current.
                if (contextRef.get() == AppLifecycleManager.getInstance().getCurrentActivity() || delayTimes > 3) {
                    dismiss();
                    return;
                }

                if (getWindow() == null || getWindow().getDecorView() == null) {
                    return;
                }
                delayTimes++;
                Logger.verbose("PermissionRemindManager", "delayTimes:" + delayTimes);
                getWindow().getDecorView().postDelayed(dismissCheckTask, 2000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}

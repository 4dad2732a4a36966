/*
 * Shows a non-focusable hint panel pinned to the top of the screen that displays a permission
 * description. The constructor styles the window with top gravity, no dim and a 24dp offset,
 * inflates the layout and looks up the title and description views by resource name, so
 * setDescText only has a view to fill after construction. show() then stretches the window to full
 * size and pads its content 24dp down. A touch release, an outside touch or back dismisses it, and
 * dismiss records that in a flag and logs it.
 */
package com.kwai.common.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.utils.KwaiUtil;

import java.lang.ref.WeakReference;

public class PermissionHintDialog extends Dialog {

    private TextView titleTV;
    private TextView descTV;
    private WeakReference<Context> activityWeakReference;
    private boolean isDismiss;
    private int delayTimes;


    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    public PermissionHintDialog(Context context) {
        super(context, ResourceManager.findStyleId(context, "kwai_dialog"));

        activityWeakReference = new WeakReference<>(context);

        final Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setDimAmount(0);
        // FLAG_NOT_FOCUSABLE leaves focus and key input with the window underneath while the hint
        // is visible.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams params = window.getAttributes();
        // Pixel offset converted from 24dp; with top gravity the window sits that far below the
        // top edge.
        params.y = KwaiUtil.dp2px(24);

        setContentView(ResourceManager.findLayoutByName(context, "kwai_permission_hint_layout"));
        initView();
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (getWindow() != null && getWindow().getDecorView() != null) {
                    // Schedules dismissRunnable 3000 ms after the dialog appears; the null checks
                    // skip scheduling when there is no window or decor view.
                    getWindow().getDecorView().postDelayed(dismissRunnable, 3000);
                }
            }
        });
    }


    private void initView() {
        titleTV = (TextView) findViewById(ResourceManager.findIdByName(getContext(), "tv_title"));
        descTV = (TextView) findViewById(ResourceManager.findIdByName(getContext(), "tv_desc"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_UP dismisses, so a press alone does not; returning false leaves the event
        // unconsumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                dismiss();
                break;
        }
        return false;
    }

    public PermissionHintDialog setDescText(String desc) {
        // Null or empty text keeps whatever the layout already shows; returning this lets the call
        // chain directly after the constructor.
        if (descTV != null && !TextUtils.isEmpty(desc)) {
            descTV.setText(desc);
        }
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isDismiss = true;
        Flog.e("PermissionRemindManager:", "dismiss......");
    }

    @Override
    public void show() {
        super.show();
        // Sizes are set after super.show() and written back with setAttributes so the shown window
        // picks them up; with MATCH_PARENT on both sides, the decor padding keeps the content 24dp
        // below the top.
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        int top = KwaiUtil.dp2px(24);
        getWindow().getDecorView().setPadding(0, top, 0, 0);
        getWindow().setAttributes(params);
    }
}

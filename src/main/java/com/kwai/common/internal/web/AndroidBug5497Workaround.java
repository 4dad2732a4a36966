/*
 * Keeps an Activity's content view sized to the visible window area and reports on-screen keyboard
 * changes. assistActivity attaches an instance to the first child of android.R.id.content. On each
 * global layout pass, if the visible display height has changed, it resizes that child and calls
 * the listener.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    public static void assistActivity (Activity activity, KeyBoardVisibleListener listener) {
        new AndroidBug5497Workaround(activity, listener);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always runs the resize check.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private KeyBoardVisibleListener listener;

    private AndroidBug5497Workaround(Activity activity, KeyBoardVisibleListener listener) {
        this.listener = listener;
        // setContentView must already have run, and the child's layout params must be
        // FrameLayout.LayoutParams, or the lookup and casts fail.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: a root height of 1920 and a visible height of 1000 give 920, above 480, so
            // the child becomes 1000 and onChange(true) fires; a visible height of 1800 gives 120,
            // so the height becomes -1 (MATCH_PARENT) and onChange(false) fires.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                if (listener != null) {
                    listener.onChange(true);
                }
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = -1;
                if (listener != null) {
                    listener.onChange(false);
                }
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }


    public interface KeyBoardVisibleListener {
        void onChange(boolean visible);
    }
}

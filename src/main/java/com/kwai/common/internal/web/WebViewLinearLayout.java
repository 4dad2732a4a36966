/*
 * A LinearLayout that signals pressed and disabled states by changing its own alpha.
 */
package com.kwai.common.internal.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * webview用的LinearLayout，禁用时半透明，按下时变暗
 */
public class WebViewLinearLayout extends LinearLayout {
    public WebViewLinearLayout(Context context) {
        super(context);
    }

    public WebViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {

            // Disabled shows at 0.3 alpha. Enabling restores full opacity.
            setAlpha(1.0f);
        } else {
            setAlpha(0.3f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled layout consumes no touches, so the parent can handle them.
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Dims to 0.5 while pressed. UP and CANCEL restore 1.0, and the event still
                // reaches LinearLayout for click handling.
                setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1.0f);
                break;
            case MotionEvent.ACTION_UP:
                setAlpha(1.0f);
                break;
        }
        return super.onTouchEvent(event);
    }


}

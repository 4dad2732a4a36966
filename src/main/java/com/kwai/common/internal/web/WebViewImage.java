/*
 * An ImageView that shows its state through transparency: 0.3 alpha when disabled, 0.5 while a
 * finger is down, and full opacity again on release or cancel. A disabled image ignores touches,
 * and enabled touches still go on to the normal ImageView handling, so click listeners work as
 * usual.
 */
package com.kwai.common.internal.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class WebViewImage extends ImageView {

    public WebViewImage(Context context) {
        super(context);
    }

    public WebViewImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(enabled) {
            setAlpha(1.0f);
        }else {
            setAlpha(0.3f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so a disabled image neither dims on press
        // nor fires its click listener.
        if (!this.isEnabled()) {
            return false;
        }
        int actionCode = event.getAction();
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: {
                setAlpha(0.5f);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                setAlpha(1.0f);
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}

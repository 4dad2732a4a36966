/*
 * A FrameLayout that holds one ViewManager.IWindow reference, stored by setWindow and returned by
 * getHostWindow; apart from that it lays out children exactly like its parent class.
 */
package com.kwai.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WindowRootFrameLayout extends FrameLayout {
    /**
     * Package-private and null until setWindow is called, so getHostWindow returns null for a
     * layout that was never given a window.
     */
    ViewManager.IWindow mIWindow;
    public WindowRootFrameLayout(@NonNull Context context) {
        super(context);
    }

    public WindowRootFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowRootFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWindow(ViewManager.IWindow iWindow) {
        mIWindow = iWindow;
    }

    public ViewManager.IWindow getHostWindow() {
        return mIWindow;
    }
}

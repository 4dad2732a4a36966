/*
 * Runs its own frame loop on a main-thread Handler. startAnimation restarts the loop, and each
 * frame recomputes progress from elapsed uptime and redraws. onDraw fills the view from the bottom
 * up to that fraction of its height.
 */
package com.webank.facelight.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wave shown while the result is being fetched: it rises over the given duration, then tells
 * the listener on the main thread.
 */
public class DynamicWave extends View {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public interface Callback {
        void onDone();
    }

    /**
     * About 60 frames a second.
     */
    private static final int FRAME_MS = 16;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private int duration;
    private float progress;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(96, 0, 122, 255));
    }

    public void startAnimation(int durationMs, final OnAnimationEndListener listener) {
        // Drops any earlier run, so a new call restarts from zero and the earlier listener is
        // never told.
        handler.removeCallbacksAndMessages(null);
        // At least 1 ms, so the division below is never by zero; a zero or negative duration ends
        // on the first frame.
        duration = Math.max(1, durationMs);
        startTime = SystemClock.uptimeMillis();
        progress = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Based on elapsed time rather than a frame count, so late frames do not slow the
                // rise. For example, 1500 ms with 750 ms gone gives 0.5.
                progress = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
                invalidate();
                if (progress < 1f) {
                    handler.postDelayed(this, FRAME_MS);
                } else if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop when the view leaves the window, so no further frames or end callback
        // follow.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At progress 0.5 on a 400 px view, top is 200 and the lower half is filled.
        float top = getHeight() * (1 - progress);
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}

/*
 * Schedules the whole colour sequence up front on a main-thread Handler. State 1 comes at DELAY_MS
 * and then one colour every COLOR_MS, with state 2 one COLOR_MS after the last colour. stopMask
 * removes whatever is still pending. reset also restores the colour the mask had when the sequence
 * began.
 */
package com.webank.facelight.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.youtufacelive.listeners.IYTMaskStateListener;
import com.tencent.youtufacelive.listeners.TickCallback;

/**
 * The screen-light mask: it fills the screen with a sequence of colours that light the face. States go
 * to the listener: 0 when the mask starts, 1 when the colour sequence starts (after a short delay
 * that lets the exposure settle), 2 when it ends; each colour shown is one tick.
 */
public class PreviewMask extends FrameLayout {
    /**
     * With the delays below, the sequence runs 500 + 4 × 400 = 2100 ms from the start to state 2.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
    static final long DELAY_MS = 500;
    static final long COLOR_MS = 400;

    /** The coloured surface of the mask. */
    public static class MaskView extends View {
        private int color;

        public MaskView(Context context) {
            super(context);
        }

        public void setColor(int color) {
            this.color = color;
            setBackgroundColor(color);
        }

        public int getColor() {
            return color;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaskView maskView;
    private int initColor = Color.TRANSPARENT;

    public PreviewMask(Context context) {
        this(context, null);
    }

    public PreviewMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskView = new MaskView(context);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MaskView getMaskView() {
        return maskView;
    }

    public void startMask(final IYTMaskStateListener listener, final TickCallback tick) {
        // Clears any earlier sequence, so two runs do not interleave.
        handler.removeCallbacksAndMessages(null);
        // Read before any colour of this run is set, so reset returns to the colour from before
        // this start.
        initColor = maskView.getColor();
        final long start = SystemClock.uptimeMillis();
        // State 0 is sent right away, before anything is scheduled.
        listener.onStateChanged(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(1);
            }
        }, DELAY_MS);
        for (int i = 0; i < COLORS.length; i++) {
            final int index = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    maskView.setColor(COLORS[index]);
                    if (tick != null) {
                        // The tick gets the colour count, this colour's index and the milliseconds
                        // since startMask. For example, index 2 is due at 500 + 2 × 400 = 1300 ms.
                        tick.onTick(COLORS.length, index, (int) (SystemClock.uptimeMillis() - start));
                    }
                }
            }, DELAY_MS + i * COLOR_MS);
        }
        // Due at 2100 ms, so the last colour stays on screen for 400 ms before state 2.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(2);
            }
        }, DELAY_MS + COLORS.length * COLOR_MS);
    }

    /**
     * Colours already shown stay on the mask; only reset restores the earlier colour.
     */
    public void stopMask() {
        handler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        stopMask();
        maskView.setColor(initColor);
    }
}

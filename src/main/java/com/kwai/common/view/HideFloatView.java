/*
 * Inflates a layout holding a close icon and a tip label, and serves as a drop target for a
 * dragged item. After each layout pass it caches the icon's on-screen position. Callers then pass
 * pointer coordinates to floatViewLocation to switch the highlight, and to isInFloatViewLocation
 * to test a drop.
 */
package com.kwai.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.common.internal.manager.ResourceManager;

public class HideFloatView extends RelativeLayout {
    ImageView closeIv;
    TextView tipTv;
    /**
     * Screen x and y of closeIv's top-left corner, refreshed on every layout change. It stays {0,
     * 0} until the first layout.
     */
    int[] location = new int[2];

    public HideFloatView(Context context) {
        super(context);
        init(context);
    }

    public HideFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HideFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int layoutRes = ResourceManager.findLayoutByName(context, "view_kwai_float");
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        closeIv = (ImageView) ResourceManager.findViewByName(context, this, "close_iv");
        tipTv = (TextView) ResourceManager.findViewByName(context, this, "tip_tv");
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // The screen position is cached here so the hit tests below need no lookup per
                // touch event.
                closeIv.getLocationOnScreen(location);
            }
        });
    }

    /**
     * Inclusive rectangle test against the cached icon bounds, so x and y must be screen
     * coordinates. With location (100, 1800) and a 60-pixel-wide icon, x = 130 is inside and x =
     * 161 is outside.
     */
    public void floatViewLocation(float x, float y) {
        if (x >= location[0] && x <= location[0] + closeIv.getWidth()
                && y >= location[1] && y <= location[1] + closeIv.getHeight()) {
            closeIv.setImageResource(ResourceManager.findDrawableByName(getContext(), "skd_trash_press"));
            tipTv.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        } else {
            closeIv.setImageResource(ResourceManager.findDrawableByName(getContext(), "skd_trash"));
            tipTv.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    /**
     * Same bounds test as floatViewLocation, but it does not change the look.
     */
    public boolean isInFloatViewLocation(float x, float y) {

        return (x >= location[0] && x <= location[0] + closeIv.getWidth()
                && y >= location[1] && y <= location[1] + closeIv.getHeight());
    }
}

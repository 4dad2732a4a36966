package com.kwai.sdk.combus.view.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.sdk.combus.util.ResourceUtil;

/**
 * The drop target shown while the float ball is dragged (the newer stack's copy of
 * com.kwai.common.view.HideFloatView): callers report the drag position in screen coordinates,
 * and the icon and tip turn to their "pressed" look while the position is over the icon.
 */
public class HideFloatView extends RelativeLayout {
    ImageView closeIv;
    TextView tipTv;
    /**
     * Screen position of closeIv, refreshed after every layout.
     */
    int[] location = new int[2];

    public HideFloatView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "view_kwai_float"), this, true);
        closeIv = (ImageView) findViewById(ResourceUtil.getId(context, "close_iv"));
        tipTv = (TextView) findViewById(ResourceUtil.getId(context, "tip_tv"));
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                closeIv.getLocationOnScreen(location);
            }
        });
    }

    public void floatViewLocation(float x, float y) {
        if (isInFloatViewLocation(x, y)) {
            closeIv.setImageResource(ResourceUtil.getResourceId(getContext(), "skd_trash_press", "drawable"));
            tipTv.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        } else {
            closeIv.setImageResource(ResourceUtil.getResourceId(getContext(), "skd_trash", "drawable"));
            tipTv.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    /**
     * Bounds are inclusive on every edge.
     */
    public boolean isInFloatViewLocation(float x, float y) {
        return (x >= location[0] && x <= location[0] + closeIv.getWidth()
                && y >= location[1] && y <= location[1] + closeIv.getHeight());
    }
}

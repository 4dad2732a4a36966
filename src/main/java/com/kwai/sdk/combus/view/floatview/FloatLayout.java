/*
 * Builds, in code, a horizontal row holding a 48 dp float-ball icon and a rounded, translucent
 * toast bar. The toast bar is at most 260 dp wide and stays hidden until texts arrive.
 * setFloatState dims the icon while it is pressed. For a docked state it rebuilds the child order
 * so the toast sits on the side facing the screen centre. setToastText and clearToastText keep the
 * bar's visibility in step with its texts, and the red dot is passed straight to the icon view.
 */
package com.kwai.sdk.combus.view.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.view.ScrollTextView;

import java.util.List;

/**
 * Content of the float ball's popup: the ball icon and, beside it on the screen-centre side, a
 * bar of toast texts. Built in code.
 */
public class FloatLayout extends LinearLayout {

    /**
     * Values for setFloatState: pressed only changes the icon's alpha, while the two docked states
     * also reorder the children.
     */
    public static final int STATE_PRESSED = 0;
    public static final int STATE_LEFT = 1;
    public static final int STATE_RIGHT = 2;

    /**
     * Icon side in dp, converted at each use so the constructor and setFloatState give the icon
     * the same size.
     */
    private static final int ICON_DP = 48;

    private final FloatImageView floatImageView;
    private final ScrollTextView toastView;

    public FloatLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        floatImageView = new FloatImageView(context);
        floatImageView.setScaleType(FloatImageView.ScaleType.FIT_CENTER);
        toastView = new ScrollTextView(context);
        toastView.setTextColor(Color.WHITE);
        toastView.setTextSize(12);
        int padding = ViewUtil.dp2px(8);
        toastView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable toastBg = new GradientDrawable();
        toastBg.setColor(0xCC333333);
        toastBg.setCornerRadius(ViewUtil.dp2px(12));
        toastView.setBackground(toastBg);
        toastView.setMaxWidth(ViewUtil.dp2px(260));
        // Starts GONE so that only the icon takes space until setToastText receives a non-empty
        // list.
        toastView.setVisibility(GONE);
        addView(floatImageView, new LayoutParams(ViewUtil.dp2px(ICON_DP), ViewUtil.dp2px(ICON_DP)));
        addView(toastView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public FloatImageView getFloatImageView() {
        return floatImageView;
    }

    /**
     * 0 pressed (dimmed), 1 docked left (toast on the right), 2 docked right (toast on the left).
     */
    public void setFloatState(int state) {
        // Alpha is set for every state: 0 dims to 0.6, and any other value restores full opacity
        // before the relayout.
        floatImageView.setAlpha(state == STATE_PRESSED ? 0.6f : 1f);
        if (state == STATE_PRESSED) {
            return;
        }
        // Both children are detached before being added again, because Android throws if a view
        // that already has a parent is added. Fresh LayoutParams are built for the new adds.
        removeAllViews();
        LayoutParams iconParams = new LayoutParams(ViewUtil.dp2px(ICON_DP), ViewUtil.dp2px(ICON_DP));
        LayoutParams toastParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Docked right puts the toast first, to the icon's left; any state other than 0 or 2 falls
        // to the else branch and keeps the icon first.
        if (state == STATE_RIGHT) {
            addView(toastView, toastParams);
            addView(floatImageView, iconParams);
        } else {
            addView(floatImageView, iconParams);
            addView(toastView, toastParams);
        }
    }

    public void showRedDot(boolean show) {
        if (show) {
            floatImageView.showRedIcon();
        } else {
            floatImageView.hideRedIcon();
        }
    }

    public void setToastText(List<String> texts, List<ScrollTextView.OnScrollClickListener> listeners) {
        // A null or empty list hides the bar but is still passed on to setTexts.
        toastView.setVisibility(texts == null || texts.isEmpty() ? GONE : VISIBLE);
        toastView.setTexts(texts, listeners);
    }

    public void clearToastText() {
        // Scrolling is stopped before the bar is hidden, so a hidden bar does not keep cycling
        // texts.
        toastView.stop();
        toastView.setVisibility(View.GONE);
    }
}

/*
 * Builds a horizontal bar that centers its one TextView; setTitle only replaces that view's text.
 * The one-argument constructor passes null attributes to the other, so both constructors run the
 * same setup.
 */
package com.webank.facelight.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar above a face screen: one line of title text.
 */
public class TitleBar extends LinearLayout {
    private final TextView titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With CENTER gravity the single child sits in the middle of the bar both ways, whatever
        // the bar's size.
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}

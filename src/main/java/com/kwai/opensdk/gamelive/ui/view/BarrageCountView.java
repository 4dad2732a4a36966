/*
 * A text view that shows a gift count as "X" followed by the number, drawn fake bold. setCount
 * shows a value at once, while updateTask steps mCurrent up toward mMax every 100 ms and redraws
 * each step.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class BarrageCountView extends TextView {

    private int mCurrent = 1;
    private int mMax = 0;
    public static final boolean SHOW_ANIM = false;

    public BarrageCountView(Context context) {
        super(context);
        init(context);
    }

    public BarrageCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarrageCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // setFlags replaces the paint's whole flag set with fake bold alone.
        this.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
    }

    //直接显示最终数量
    public void setCount(int count, boolean isFirst) {
        // The count is shown directly and isFirst is not read. Since mCurrent then equals mMax, a
        // run of updateTask steps past mMax and stops without redrawing.
        mMax = count;
        mCurrent = count;
        update();
    }

    //这里启动一个定时器，进行刷新
    public Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            mCurrent++;
            // The task re-posts itself only while the incremented value stays within mMax. For
            // example, from 3 with max 5 it draws 4, then 5, then stops at 6.
            if (mCurrent <= mMax) {
                update();
                postDelayed(updateTask, 100);
            }
        }
    };

    public void update() {
        // For count 12 the text is "X12 ". The X (0 to 1) is 14 dp and "12 " (1 to 4) is 25 dp;
        // the true flag makes the sizes dp.
        String count = "X" + mCurrent + " ";
        SpannableString ss = new SpannableString(count);
        ss.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(25, true), 1, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setText(ss);
    }
}

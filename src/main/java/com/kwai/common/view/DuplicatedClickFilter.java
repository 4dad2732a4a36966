/*
 * Passes a click on to doClick only when more than the interval has elapsed since the last
 * accepted click. Every accepted click updates both the per-listener time and the shared static
 * time, and a global-filter listener compares against the shared one.
 */
package com.kwai.common.view;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击
 */

public abstract class DuplicatedClickFilter implements View.OnClickListener {

    private static final long CLICK_INTERVAL = 1000;

    private long mInterval = -1; //防止重复点击的时间间隔

    private long mLastClickTime;  //本视图上一次点击的时间
    private static long sGlobalLastClickTime; //全局上一次点击的时间
    private boolean mGlobalFilter = false;

    public DuplicatedClickFilter() {
        this(false);
    }

    public DuplicatedClickFilter(boolean globalFilter) {
        mGlobalFilter = globalFilter;
        mInterval = CLICK_INTERVAL;
    }

    public DuplicatedClickFilter(long interval) {
        mInterval = interval;
    }

    @Override
    public final void onClick(View v) {
        // With the 1000 ms default, a click accepted at 800 ms blocks one at 1500 ms (gap 700),
        // while one at 1801 ms passes.
        if (SystemClock.elapsedRealtime() - (mGlobalFilter ? sGlobalLastClickTime : mLastClickTime) > mInterval) {
            mLastClickTime = sGlobalLastClickTime = SystemClock.elapsedRealtime();
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}

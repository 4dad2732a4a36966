/*
 * Builder that puts a click listener on a view and drops any click arriving within timeOut ms of
 * the last accepted one. It is used as with(view).timeOut(ms).click(listener). The listener reads
 * timeOut on each click, and the default of 0 lets every click through.
 */
package com.kwai.sdk.subbus.account.login.view;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：timeOut 毫秒内的再次点击被忽略
 */
public class ThrottleClickView {

    public interface ClickListener {
        void onClick(View view);
    }

    private final View view;
    private long timeOut;

    private ThrottleClickView(View view) {
        this.view = view;
    }

    public static ThrottleClickView with(View view) {
        return new ThrottleClickView(view);
    }

    public ThrottleClickView timeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public void click(final ClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // -1 means no click has been accepted yet, so the first click always passes.
            private long lastClick = -1;

            @Override
            public void onClick(View v) {
                // elapsedRealtime keeps counting in sleep and ignores wall-clock changes, so a
                // clock change does not affect the gap.
                long now = SystemClock.elapsedRealtime();
                // Example: with timeOut 500 and a click accepted at 1000, a click at 1400 is
                // dropped and one at 1500 passes; dropped clicks do not move lastClick.
                if (lastClick >= 0 && now - lastClick < timeOut) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        });
    }
}

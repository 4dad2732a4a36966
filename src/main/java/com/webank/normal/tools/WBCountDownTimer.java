package com.webank.normal.tools;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown whose callbacks run on the thread that created it, since the Handler binds to that
 * thread's Looper at construction.
 */
public abstract class WBCountDownTimer {

    /**
     * 总时间
     */
    private final long mMillisInFuture;

    /**
     * 间隔时间
     */
    private final long mCountdownInterval;

    private long mStopTimeInFuture;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean mCancelled = false;
    private static final String TAG = "CloudFaceCountDownTimer";
    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public WBCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public synchronized final WBCountDownTimer start() {
        mCancelled = false;
        // A zero or negative duration calls onFinish right away inside start, with no tick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return WBCountDownTimer.this;
        }
        // elapsedRealtime keeps the end time unaffected by wall-clock changes.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        Message msg = mHandler.obtainMessage(MSG);
        // The first message goes out with no delay, so the first onTick reports close to the full
        // duration.
        mHandler.sendMessage(msg);
        return WBCountDownTimer.this;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    private static final int MSG = 1;


    // handles counting down
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Shares the lock with cancel and start, so a cancel cannot slip between this check
            // and the next scheduling.
            synchronized (WBCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture
                        - SystemClock.elapsedRealtime();

                // With a 1000 ms interval and 350 ms left, no tick is sent; the next message waits
                // 350 ms and then finishes.
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval
                            - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;
                    // If onTick took 2300 ms with a 1000 ms interval, delay starts at -1300 and is
                    // raised to 700, landing on the next interval boundary.
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

}

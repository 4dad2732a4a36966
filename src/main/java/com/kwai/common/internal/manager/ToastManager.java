/*
 * Queues toasts on a Handler so they show one at a time, three seconds apart, and keeps repeat
 * texts from stacking. The public methods only post work to the handler, so the queue and the map
 * are touched on that handler's thread alone. Queued toasts run through a self-rescheduling delay
 * message. Interval toasts are keyed by their text, and a text is blocked until its toast view
 * detaches, or three seconds pass when the toast has no view.
 */
package com.kwai.common.internal.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理flow 每次txt完成后等待时间
 */
public class ToastManager {
    private static final int MESSAGE_CHECK_TOAST = 1;
    private static final int MESSAGE_DELAY_SHOW_TOAST = 2;
    /**
     * Gap in milliseconds between queued toasts, and how long an interval text stays blocked when
     * its toast has no view.
     */
    private static final int SHORT_DURATION_TIMEOUT = 3000;
    //弹出间隔
    private static final int MESSAGE_INTERVAL_SHOW_TOAST = 3;
    /**
     * FIFO of pending toast actions; it is drained one entry per delay message.
     */
    private static List<Runnable> sToasts = new ArrayList<>();
    /**
     * Keyed by toast text; a key being present means that text is showing and new requests for it
     * are ignored.
     */
    private static Map<String, Runnable> mIntervalToasts = new HashMap<>();
    /**
     * Created with no Looper argument, so it runs on the looper of the thread that loads this
     * class.
     */
    private static Handler sMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_CHECK_TOAST:
                    // Several check messages collapse into one, and a new drain starts only if
                    // none is pending, so queued toasts never run at the same time.
                    sMainHandler.removeMessages(MESSAGE_CHECK_TOAST);
                    if (!sMainHandler.hasMessages(MESSAGE_DELAY_SHOW_TOAST)) {
                        sMainHandler.sendEmptyMessage(MESSAGE_DELAY_SHOW_TOAST);
                    }
                    break;
                case MESSAGE_DELAY_SHOW_TOAST:
                    if (sToasts.size() > 0) {
                        // The next drain is scheduled before this toast runs. With three toasts
                        // queued at time 0, they show at 0, 3000 and 6000 ms; at 9000 the list is
                        // empty, nothing is rescheduled, and the chain stops until the next check
                        // message.
                        sMainHandler.sendEmptyMessageDelayed(MESSAGE_DELAY_SHOW_TOAST, SHORT_DURATION_TIMEOUT);
                        Runnable runnable = sToasts.remove(0);
                        runnable.run();
                    }
                    // falls through
                case MESSAGE_INTERVAL_SHOW_TOAST:
                    if (mIntervalToasts.size() > 0 && msg.obj != null) {
                        String key = String.valueOf(msg.obj);
                        Runnable runnable = mIntervalToasts.get(key);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                default:
                    break;
            }
        }
    };

    public static void showToast(final Context context, final String name) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, name, Toast.LENGTH_SHORT);
                toast.show();
            }
        };
        // Adding through the handler keeps list access on its thread, whatever thread calls this
        // method.
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                sToasts.add(runnable);
                sMainHandler.sendEmptyMessage(MESSAGE_CHECK_TOAST);
            }
        });
    }

    public static void showToast(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                sToasts.add(runnable);
                sMainHandler.sendEmptyMessage(MESSAGE_CHECK_TOAST);
            }
        });
    }

    /**
     * The text is both the map key and the toast's content, so a second call with the same text
     * while the first is still showing does nothing.
     */
    public static void showToastInterval(final Context context, final String text) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                // Without a view there is no detach event to wait for, so the key is cleared after
                // a fixed 3000 ms instead.
                if (toast.getView() == null) {
                    sMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIntervalToasts.remove(text);
                        }
                    }, SHORT_DURATION_TIMEOUT);
                    toast.show();
                    return;
                }
                toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // The key is released when the toast leaves the window, so the same text
                        // can be shown again.
                        mIntervalToasts.remove(text);
                    }
                });

                toast.show();
            }
        };
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check and the put both run on the handler thread, so two calls with the same
                // text cannot both get through.
                if (!mIntervalToasts.containsKey(text)) {
                    mIntervalToasts.put(text, runnable);
                    Message message = sMainHandler.obtainMessage();
                    message.obj = text;
                    message.what = MESSAGE_INTERVAL_SHOW_TOAST;
                    sMainHandler.sendMessage(message);
                }
            }
        });
    }
}

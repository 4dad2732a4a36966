/*
 * Arms the id-request retry. Under the DidManager lock it registers a single DidReceiver for
 * connectivity changes and DidReceiver.ACTION_CHECK, then replaces any pending DelayedTask with
 * one that calls tryReSendRequest(3) after the delay. The receiver and timer live on DidManager,
 * where release can reach them.
 */
package com.kuaishou.dfp.cloudid;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.kuaishou.dfp.receiver.DidReceiver;
import com.kuaishou.dfp.utils.DelayedTask;
import com.kuaishou.dfp.utils.Logger;

/**
 * Retries the id requests until the id is repaired: when the network comes back (DidReceiver)
 * and after RETRY_DELAY_MS. DidManager.release stops both.
 */
public class RetryRunnable implements Runnable {
    /**
     * 60 * 1000 = 60000 ms, one minute.
     */
    public static final long RETRY_DELAY_MS = 60 * 1000L;
    private final DidManager manager;

    public RetryRunnable(DidManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // The shared lock means overlapping runs register the receiver once and never leave
            // two timers pending.
            synchronized (manager) {
                if (manager.receiver == null) {
                    manager.receiver = new DidReceiver();
                    IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    filter.addAction(DidReceiver.ACTION_CHECK);
                    // From Android 13 the export flag can be passed; RECEIVER_NOT_EXPORTED limits
                    // senders to this app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        manager.context.registerReceiver(manager.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        manager.context.registerReceiver(manager.receiver, filter);
                    }
                }
                // Cancelling first leaves only the newest retry pending.
                if (manager.timer != null) {
                    manager.timer.cancel();
                }
                manager.timer = new DelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        manager.tryReSendRequest(3);
                    }
                }, RETRY_DELAY_MS);
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }
}

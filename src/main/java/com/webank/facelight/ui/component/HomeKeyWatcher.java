/*
 * Wraps one broadcast receiver: setHomeKeyListener creates it, startWatch registers it and
 * stopWatch unregisters it. The listener must be set before startWatch, or nothing is registered.
 * The broadcast's reason extra selects which listener method runs.
 */
package com.webank.facelight.ui.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the listener when the user presses the home key (or holds it for recent apps), from the
 * system's close-system-dialogs broadcast.
 */
public class HomeKeyWatcher {

    public interface HomeKeyListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private HomeKeyListener listener;
    private BroadcastReceiver receiver;

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    public void setHomeKeyListener(HomeKeyListener listener) {
        this.listener = listener;
        // Call before startWatch, because startWatch registers the receiver made here.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason, and reasons other than the two below, are ignored.
                if (HomeKeyWatcher.this.listener == null || reason == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    HomeKeyWatcher.this.listener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    HomeKeyWatcher.this.listener.onHomeLongPressed();
                }
            }
        };
    }

    public void startWatch() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopWatch() {
        if (receiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // Catching it means stopWatch without startWatch, or a second stopWatch, has no
                // effect.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
        }
    }
}

/*
 * Keeps at most one receiver for connectivity broadcasts, held in a static field and guarded by
 * the class lock in register and unregister. Each matching broadcast posts the availability that
 * NetworkUtil2 reports at that moment rather than reading it from the intent.
 */
package com.kwai.sdk.combus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.kwai.sdk.combus.event.NetworkStateEvent;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.NetworkUtil2;

/**
 * While registered, posts a NetworkStateEvent on RxBus at each connectivity change.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private static NetworkStateReceiver receiver;

    public static synchronized void register(Context context) {
        // Calling register again while registered does nothing, so the same receiver is never
        // registered twice.
        if (receiver != null) {
            return;
        }
        receiver = new NetworkStateReceiver();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregister(Context context) {
        if (receiver == null) {
            return;
        }
        // If the context rejects the unregister, the exception is logged and the field is still
        // cleared, so a later register starts fresh.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.warn("NetworkStateReceiver", "not registered: " + e.getMessage());
        }
        receiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            RxBus.INSTANCE.post(new NetworkStateEvent(NetworkUtil2.isNetworkAvailable()));
        }
    }
}

/*
 * Routes two broadcasts to the shared DidManager: the check action runs handleIdCorrectCheck and a
 * connectivity change runs tryReSendRequest, while any other action does nothing. An alarm set
 * through DeviceUtils.scheduleAlarm arrives here as a broadcast addressed to this package.
 */
package com.kuaishou.dfp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.kuaishou.dfp.cloudid.DidManager;

/** Network back: retry the id requests. The check alarm: check the repaired id. */
public class DidReceiver extends BroadcastReceiver {
    public static final String ACTION_CHECK = "com.kw.rp.ch.action";

    @Override
    public void onReceive(Context context, Intent intent) {
        DidManager manager = DidManager.getInstance(context);
        // Calling equals on the constant means a null action simply matches neither branch instead
        // of throwing.
        if (ACTION_CHECK.equals(intent.getAction())) {
            manager.handleIdCorrectCheck(1);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            manager.tryReSendRequest(2);
        }
    }
}

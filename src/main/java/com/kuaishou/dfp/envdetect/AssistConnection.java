package com.kuaishou.dfp.envdetect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kuaishou.dfp.AssistBinder;

/** Hands the bound assist service to EnvReporter and frees its wait for the binding. */
public class AssistConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        EnvReporter.setAssistService(service instanceof AssistBinder ? (AssistBinder) service : null);
        EnvReporter.getBindLatch().countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        EnvReporter.setAssistService(null);
    }
}

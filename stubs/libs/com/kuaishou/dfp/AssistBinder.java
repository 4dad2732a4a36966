// Stand-in for the closed device-fingerprint SDK's assist binder: the assist service's answer
// whether it sees the device rooted (su binaries) from its own process.
package com.kuaishou.dfp;

import android.content.Context;
import android.os.Binder;

import com.kuaishou.dfp.collect.DeviceInfoCollector;

public class AssistBinder extends Binder {
    private final Context context;

    public AssistBinder(Context context) {
        this.context = context;
    }

    public boolean isDetected() {
        return !DeviceInfoCollector.getRootStatus(context, false).isEmpty();
    }
}

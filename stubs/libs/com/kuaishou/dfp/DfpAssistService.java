// Stand-in for the closed device-fingerprint SDK's assist service: binds to an AssistBinder.
package com.kuaishou.dfp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DfpAssistService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new AssistBinder(this);
    }
}

// Stand-in for the closed OAID reader library's ServiceBinder: binds the ROM's id service,
// reads the id from its binder with the given reader, answers the callback and unbinds.
package com.kuaishou.romid.inlet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

public class ServiceBinder {

    public static void bind(final Context context, Intent intent, final IdCallback callback, final BinderIdReader reader) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    String id = reader.read(binder);
                    if (TextUtils.isEmpty(id)) {
                        callback.onError("id empty");
                    } else {
                        callback.onSuccess(id);
                    }
                } catch (Throwable e) {
                    callback.onError(String.valueOf(e.getMessage()));
                } finally {
                    try {
                        context.unbindService(this);
                    } catch (Throwable ignored) {
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                callback.onError("bind service failed");
            }
        } catch (Throwable e) {
            callback.onError(String.valueOf(e.getMessage()));
        }
    }
}

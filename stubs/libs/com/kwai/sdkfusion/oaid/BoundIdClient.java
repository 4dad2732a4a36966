// Stand-in for the closed OAID fusion library: binds an id service package and asks it for an
// id over its binder (interface token, caller package, caller signature, id key -> id).
// Called off the main thread; waits up to 3 s for the service to connect.
package com.kwai.sdkfusion.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BoundIdClient {
    public static final String DESCRIPTOR = "com.kwai.sdkfusion.oaid.IIdService";
    public static final int TRANSACTION_GET_ID = IBinder.FIRST_CALL_TRANSACTION;

    public volatile IBinder service;
    private volatile CountDownLatch connected = new CountDownLatch(1);
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = binder;
            connected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    protected abstract String servicePackage();

    public synchronized String getId(Context context, String key) {
        try {
            if (service == null) {
                connected = new CountDownLatch(1);
                Intent intent = new Intent().setPackage(IdUtils.decode(servicePackage()));
                if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return "";
                }
                connected.await(3, TimeUnit.SECONDS);
            }
            IBinder binder = service;
            if (binder == null) {
                return "";
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(context.getPackageName());
                data.writeString(IdUtils.getSignature(context, context.getPackageName()));
                data.writeString(key);
                binder.transact(TRANSACTION_GET_ID, data, reply, 0);
                reply.readException();
                String id = reply.readString();
                return id == null ? "" : id;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Exception e) {
            return "";
        }
    }
}

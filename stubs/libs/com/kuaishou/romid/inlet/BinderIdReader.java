// Stand-in for the closed OAID reader library: reads the id from a bound ROM service's binder.
package com.kuaishou.romid.inlet;

import android.os.IBinder;
import android.os.RemoteException;

public interface BinderIdReader {
    String read(IBinder binder) throws RemoteException;
}

/*
 * Reads the device id from the service binder on behalf of ZuiDeviceidSupplier.
 */
package com.kuaishou.romid.zui;

import android.os.IBinder;
import android.os.RemoteException;

import com.kuaishou.romid.inlet.BinderIdReader;

public class ZuiDeviceidCallback implements BinderIdReader {

  public final ZuiDeviceidSupplier mSupplier;

  public ZuiDeviceidCallback(ZuiDeviceidSupplier supplier) {
    mSupplier = supplier;
  }

  @Override
  public String read(IBinder iBinder) throws RemoteException {
    DeviceidInterface deviceidInterface = DeviceidStub.asInterface(iBinder);
    if (deviceidInterface == null) {
      throw new IllegalStateException("IDeviceidInterface is null");
    }

    // A null interface or a false support answer throws IllegalStateException, so getDeviceId is
    // called only after the service reports support.
    if (!deviceidInterface.isSupported()) {
      throw new IllegalStateException("IDeviceidInterface#isSupport return false");
    }

    return deviceidInterface.getDeviceId();
  }
}

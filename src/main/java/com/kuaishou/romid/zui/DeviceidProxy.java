/*
 * Client-side proxy that calls a remote device id service through its IBinder, packing each call
 * into Parcels by hand.
 */
package com.kuaishou.romid.zui;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class DeviceidProxy implements DeviceidInterface {
  private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

  /**
   * Transaction codes must match the service side: getDeviceId uses the first call code,
   * isSupported FIRST_CALL_TRANSACTION + 2.
   */
  private static final int TRANSACTION_getDeviceId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  private static final int TRANSACTION_isSupport = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  public static DeviceidInterface sInstance;
  public IBinder mRemote;

  public DeviceidProxy(IBinder remote) {
    this.mRemote = remote;
  }

  @Override
  public IBinder asBinder() {
    return this.mRemote;
  }

  public String getInterfaceDescriptor() {
    return DESCRIPTOR;
  }

  @Override
  public String getDeviceId() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    String _result;
    try {
      // The token lets the service check the descriptor; readException rethrows any exception the
      // service reported.
      _data.writeInterfaceToken(DESCRIPTOR);
      mRemote.transact(TRANSACTION_getDeviceId, _data, _reply, 0);
      _reply.readException();
      _result = _reply.readString();
    } finally {
      // Both parcels are recycled in finally, even when transact throws.
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }

  @Override
  public boolean isSupported() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken(DESCRIPTOR);
      mRemote.transact(TRANSACTION_isSupport, _data, _reply, 0);
      _reply.readException();
      // Any non-zero int reply means supported.
      return _reply.readInt() != 0;
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
}

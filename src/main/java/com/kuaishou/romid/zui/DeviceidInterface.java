/*
 * Binder interface for reading a device id and asking whether the service supports it.
 */
package com.kuaishou.romid.zui;

import android.os.IInterface;
import android.os.RemoteException;

public interface DeviceidInterface extends IInterface {

  String getDeviceId() throws RemoteException;

  boolean isSupported() throws RemoteException;
}

/*
 * Service-side base for the device id interface, plus the factory that turns an IBinder into that
 * interface.
 */
package com.kuaishou.romid.zui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DeviceidStub extends Binder implements DeviceidInterface {
  public static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

  public DeviceidStub() {
    this.attachInterface(this, DESCRIPTOR);
  }

  public static DeviceidInterface asInterface(IBinder obj) {
    if (obj == null) {
      return null;
    } else {
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // A same-process binder yields its local interface, any other binder is wrapped in a
      // DeviceidProxy, and null yields null.
      return (iin != null && iin instanceof DeviceidInterface) ? (DeviceidInterface) iin : new DeviceidProxy(obj);
    }
  }
}

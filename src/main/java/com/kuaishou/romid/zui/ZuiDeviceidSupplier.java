/*
 * Gets a device id from a system service package, first checking that the package is installed and
 * then binding to its service.
 */
package com.kuaishou.romid.zui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.kuaishou.dfp.util.Logger;
import com.kuaishou.romid.inlet.IdCallback;
import com.kuaishou.romid.inlet.IdSupplier;
import com.kuaishou.romid.inlet.ServiceBinder;

public class ZuiDeviceidSupplier implements IdSupplier {

  public final Context mContext;

  public ZuiDeviceidSupplier(Context context) {
    // The context is stored as given, not converted to an application context.
    mContext = context;
  }

  @Override
  public boolean isSupported() {
    boolean installed = false;
    if (mContext != null) {
      try {
        PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo("com.zui.deviceidservice", 0);
        installed = packageInfo != null;
      } catch (Throwable e) {
        Logger.log(e);
      }
    }
    return installed;
  }

  @Override
  public void fetchId(IdCallback callback) {
    // With a null context or callback the method returns without any callback.
    if (mContext == null || callback == null) {
      return;
    }
    Intent intent = new Intent();
    ComponentName componentName =
        new ComponentName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
    intent.setComponent(componentName);
    // Binding is handed to ServiceBinder along with the callback and a ZuiDeviceidCallback that
    // reads the id from the service binder.
    ServiceBinder.bind(mContext, intent, callback, new ZuiDeviceidCallback(this));
  }
}

/*
 * Receives battery broadcasts, stores temperature, level and charging state in the shared
 * DeviceStatCollector, and then builds and reports a full device stat event on the collector's
 * single-thread executor, so the broadcast thread does no heavy collection.
 */
package com.kwai.kanas.g;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.Kanas;

public class BatteryReceiver extends BroadcastReceiver {

  public final DeviceStatCollector collector;

  public BatteryReceiver(DeviceStatCollector collector) {
    this.collector = collector;
  }

  final void reportDeviceStat() {
    ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
    statPackage.deviceStatEvent = DeviceStatCollector.collectDeviceStat(collector);
    Kanas.get().addStatEvent(statPackage);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle extras = intent.getExtras();
    // Broadcasts without extras are ignored and leave the receiver registered.
    if (extras == null) {
      return;
    }

    // The receiver unregisters itself before reading, so each register() call yields at most one
    // reading.
    DeviceStatCollector.release(collector);

    // Get Battery Temperature
    DeviceStatCollector.setBatteryTemperature(collector, extras.getInt(BatteryManager
        .EXTRA_TEMPERATURE, 0));

    DeviceStatCollector.setBatteryLevel(collector, extras.getInt(BatteryManager.EXTRA_LEVEL, 0));

    // A full battery counts as charging; a missing status reads as -1 and counts as not charging.
    int status = extras.getInt(BatteryManager.EXTRA_STATUS, -1);
    DeviceStatCollector.setCharging(collector, status == BatteryManager.BATTERY_STATUS_CHARGING
        || status == BatteryManager.BATTERY_STATUS_FULL);

    // Collect and report device stats on the single-thread executor
    DeviceStatCollector.getExecutor(collector).execute(new Runnable() {
      @Override
      public void run() {
        reportDeviceStat();
      }
    });
  }
}

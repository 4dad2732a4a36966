/*
 * Collects a snapshot of device state, covering screen, battery, memory, CPU, disk, phone
 * identifiers, notification and permission status, into a ClientStat.DeviceStatEvent. Battery
 * values come from BatteryReceiver, which register() attaches to the application context; it
 * writes the three volatile fields through the static setters and then asks collectDeviceStat to
 * build the event on this object's single-thread executor. Snapshots are therefore built one at a
 * time, off the broadcast thread. The public static helpers give the receiver access to the
 * private unregister and build methods.
 */
package com.kwai.kanas.g;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.d.NamedThreadFactory;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.middleware.azeroth.utils.PhoneUtils;
import com.kwai.middleware.azeroth.utils.SystemUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DeviceStatCollector {
  public final Context context;
  public final KanasConfig config;
  /**
   * A single worker thread, so queued stat reports run one after another in submission order.
   */
  public final Executor executor = Executors.newSingleThreadExecutor(
      new NamedThreadFactory("device-stat-collector"));

  /**
   * Written on the receiver thread and read on the executor thread; volatile makes the latest
   * written values visible there.
   */
  public volatile int batteryTemperature;
  public volatile int batteryLevel;
  public volatile boolean charging;
  /**
   * Created with this collector so that its callbacks write back into these fields.
   */
  public BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

  public DeviceStatCollector(Context context, KanasConfig config) {
    this.context = context;
    this.config = config;
  }

  private void unregisterReceiver() {
    context.getApplicationContext().unregisterReceiver(batteryReceiver);
  }

  private ClientStat.DeviceStatEvent buildDeviceStatEvent() {
    final Resources resources = context.getResources();
    final DisplayMetrics dm = resources.getDisplayMetrics();

    final ClientStat.DeviceStatEvent deviceStatEvent = new ClientStat.DeviceStatEvent();
    // Set os version
    deviceStatEvent.osVersion = String.valueOf(Build.VERSION.SDK_INT);
    // Set device model
    deviceStatEvent.model = Build.MODEL;
    // Set density
    deviceStatEvent.densityDpi = dm.densityDpi;

    // With real metrics the full display size is reported, ignoring system decorations; before API
    // 17 only getMetrics is available.
    if (config.useRealMetrics()) {
      // 直接设置为Screen的Real Size，不考虑系统导航栏显示
      @SuppressWarnings("deprecation") WindowManager wm = (WindowManager) context
          .getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics metrics = new DisplayMetrics();
      // If no WindowManager is returned, the sizes come from the unfilled DisplayMetrics created
      // above.
      if (wm != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
          wm.getDefaultDisplay().getMetrics(metrics);
        }
      }
      // Set screen size
      deviceStatEvent.screenWidth = metrics.widthPixels;
      deviceStatEvent.screenHeight = metrics.heightPixels;
    } else {
      // Set screen size
      deviceStatEvent.screenWidth = dm.widthPixels;
      deviceStatEvent.screenHeight = dm.heightPixels;
    }

    // Set battery
    deviceStatEvent.battery = batteryLevel;
    // Set battery temperature
    deviceStatEvent.batteryTemperature = batteryTemperature;
    // Set charging
    deviceStatEvent.charging = charging;
    // Set Shumeng Id
    deviceStatEvent.shumengId = "";
    // Set UmengId
    deviceStatEvent.umengId = "";
    // Set Android Id
    deviceStatEvent.androidId = SystemUtils.getAndroidId(context);
    // Set hardware info
    long totalMem = SystemUtils.getTotalMemoryBytes(context);
    long availMem = SystemUtils.getAvailableMemBytes(context);

    // A right shift by 20 converts bytes to MiB, e.g. 4294967296 bytes gives 4096.
    deviceStatEvent.memory = (int) (totalMem >> 20);
    // Percentage of memory in use, computed in float; e.g. a total of 4 GiB with 1 GiB free gives
    // 100 - 25 = 75, and a zero total yields 0 instead of a division by zero.
    double memoryUsage = totalMem == 0 ? 0f : 100f - (float) (availMem * 1.0f / totalMem) * 100;

    deviceStatEvent.cpuCores = SystemUtils.getCpuCoreCount();
    deviceStatEvent.memoryUsage = memoryUsage;
    deviceStatEvent.cpuUsage = SystemUtils.readAdjustedCpuUsage();
    deviceStatEvent.volume = SystemUtils.getCurrentVolume(context) * 100f;
    // Set screen brightness
    deviceStatEvent.brightness = 100f * SystemUtils.getScreenBrightness(context) / 255.0f;
    // Set earphone
    AudioManager audioManager = (AudioManager) context.getSystemService(Context
        .AUDIO_SERVICE);
    deviceStatEvent.usingEarphone = (audioManager != null && audioManager.isWiredHeadsetOn());
    // Set disk info of phone
    deviceStatEvent.diskAll = (int) (SystemUtils.getRomTotalSpace() >> 20);
    deviceStatEvent.diskFree = (int) (SystemUtils.getRomAvailableSpace() >> 20);
    // Set disk info of its own.

    long appDiskUsed = 0;
    // App usage sums the parent of the files directory and the parent of the external cache
    // directory; an exception here is logged and the partial sum is kept.
    try {
      appDiskUsed += SystemUtils.getDirectoryTotalSpace(context.getFilesDir().getParentFile());
      File externalCache = context.getExternalCacheDir();
      if (externalCache != null) {
        appDiskUsed += SystemUtils.getDirectoryTotalSpace(externalCache.getParentFile());
      }
    } catch (Exception e) {
      Kanas.get().getConfig().logger().logErrors(e);
    }

    // Extra directories from the config are added outside the try, so an exception from them
    // propagates out of buildDeviceStatEvent.
    for (File dir : config.appDiskUsageAdditionalDirs()) {
      appDiskUsed += SystemUtils.getDirectoryTotalSpace(dir);
    }

    deviceStatEvent.appDiskUsed = (int) (appDiskUsed >> 20);

    // Set IMSI
    deviceStatEvent.imsi = PhoneUtils.getImsi(context);
    // Set IMEI (one)
    deviceStatEvent.imei = PhoneUtils.getImei(context);
    // Set IMEI (multi)
    List<String> imeis = PhoneUtils.getDeviceIds(context);
    //noinspection ToArrayCallWithZeroLengthArrayArgument
    deviceStatEvent.imeis = imeis.toArray(new String[0]);

    //Set Notification Setting
    ClientStat.NotificationSettingPackage notificationSetting = new ClientStat.NotificationSettingPackage();
    // Codes written here: 0 below API 19, 3 when notifications are enabled, and 2 when they are
    // disabled or the check throws.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      notificationSetting.notificationCenterSetting = 0;
    } else {
      NotificationManagerCompat manager = NotificationManagerCompat.from(context);
      boolean enable = false;
      try {
        enable = manager.areNotificationsEnabled();
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (enable) {
        notificationSetting.notificationCenterSetting = 3;
      } else {
        notificationSetting.notificationCenterSetting = 2;
      }
    }
    deviceStatEvent.notificationSetting = notificationSetting;

    // Permission statuses are filled only from API 23, where runtime permission checks exist;
    // older versions leave the field unset.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      deviceStatEvent.permissionAuthorizationStatus = new ClientStat.SwitchAuthorizationStatusPackage[]{
          buildPermissionStatus("camera",
              hasPermission(Manifest.permission.CAMERA)),
          buildPermissionStatus("contacts",
              hasPermission(Manifest.permission.READ_CONTACTS)),
          buildPermissionStatus("location",
              hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)),
          buildPermissionStatus("microphone",
              hasPermission(Manifest.permission.RECORD_AUDIO)),
          buildPermissionStatus("phone",
              hasPermission(Manifest.permission.READ_PHONE_STATE)),
          buildPermissionStatus("storage",
              hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
      };
    }

    return deviceStatEvent;
  }

  private ClientStat.SwitchAuthorizationStatusPackage buildPermissionStatus
      (String name, boolean allowed) {
    ClientStat.SwitchAuthorizationStatusPackage statusPackage = new ClientStat.SwitchAuthorizationStatusPackage();
    statusPackage.name = name;
    // Status 3 marks a granted permission and 2 a denied one.
    if (allowed) {
      statusPackage.status = 3;
    } else {
      statusPackage.status = 2;
    }
    return statusPackage;
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  private boolean hasPermission(String permission) {
    return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Battery change is a sticky broadcast, so registering delivers the current state to
   * BatteryReceiver right away.
   */
  public void register() {
    context.getApplicationContext().registerReceiver(batteryReceiver,
        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  /**
   * Unregisters from the application context, matching the context used in register().
   */
  public static void release(DeviceStatCollector collector) {
    collector.unregisterReceiver();
  }

  public static int setBatteryTemperature(DeviceStatCollector collector, int temperature) {
    return collector.batteryTemperature = temperature;
  }

  public static int setBatteryLevel(DeviceStatCollector collector, int level) {
    return collector.batteryLevel = level;
  }

  public static boolean setCharging(DeviceStatCollector collector, boolean charging) {
    return collector.charging = charging;
  }

  public static Executor getExecutor(DeviceStatCollector collector) {
    return collector.executor;
  }

  /**
   * Called by BatteryReceiver on the executor thread to build a full snapshot.
   */
  public static ClientStat.DeviceStatEvent collectDeviceStat(DeviceStatCollector collector) {
    return collector.buildDeviceStatEvent();
  }
}

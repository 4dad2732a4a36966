/*
 * Checks the device stat and wifi stat events Kanas uploads, after setting battery, memory,
 * permission and wifi state through Robolectric's shadows. Device state must be set before
 * KanasLogServer starts, because the device stat is sent automatically at start. Wifi state is set
 * after start, and the event is then triggered by hand. Each test waits for its stat in the
 * uploaded events and compares fields.
 */
package com.kwai.kanas.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.KanasLogServer;
import com.kwai.middleware.azeroth.Azeroth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

/**
 * The device and wifi stats Kanas reports, read from the device as Robolectric's shadows set it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndWifiStatTest {
  /**
   * Each test creates its own server, and tearDown stops it.
   */
  private KanasLogServer log;

  @After
  public void tearDown() {
    log.close();
  }

  @Test
  public void kanasStartReportsTheDeviceStatOnce() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Sent as a sticky broadcast before Kanas starts, so a battery receiver registered later still
    // gets this level, temperature and status.
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 42)
        .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
        .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
    // 4096 << 20 bytes is 4096 MiB, and device.memory is expected to be 4096. With 1024 MiB
    // available, (4096 − 1024) / 4096 gives the expected 75.0 usage.
    memory.totalMem = 4096L << 20;
    memory.availMem = 1024L << 20;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    // Only CAMERA is granted. The status values asserted below for the first two permission
    // entries are 3 and 2.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

    // true turns on the automatic device stat, which is the event awaited here.
    log = new KanasLogServer(true);

    ClientStat.DeviceStatEvent device = log.await(e -> e.statPackage != null
        && e.statPackage.deviceStatEvent != null).statPackage.deviceStatEvent;
    assertEquals(42, device.battery);
    assertEquals(315, device.batteryTemperature);
    // A status of BATTERY_STATUS_FULL is expected to count as charging.
    assertTrue(device.charging);
    assertEquals(4096, device.memory);
    assertEquals(75.0, device.memoryUsage, 0.01);
    assertEquals(app.getResources().getDisplayMetrics().widthPixels, device.screenWidth);
    assertEquals("camera", device.permissionAuthorizationStatus[0].name);
    assertEquals(3, device.permissionAuthorizationStatus[0].status);
    assertEquals(2, device.permissionAuthorizationStatus[1].status);
    // The receiver let go of the battery broadcasts after its one report.
    assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
  }

  @Test
  public void wifiStatMarksTheConnectedNetworkAmongTheScanned() throws Exception {
    // false leaves out the automatic device stat, so the only stat awaited is the wifi one added
    // below.
    log = new KanasLogServer(false);
    Context context = Azeroth.get().getContext();
    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    // Two networks, listed in the order the stat is expected to keep.
    shadowOf(wifi).setScanResults(Arrays.asList(
        ShadowScanResult.newInstance("game-5g", "02:00:00:00:00:01", "[WPA2]", -40, 5180),
        ShadowScanResult.newInstance("cafe", "02:00:00:00:00:02", "[ESS]", -70, 2412)));
    WifiInfo info = ShadowWifiInfo.newInstance();
    // The connection info matches the first scanned network, both its BSSID and its SSID. The SSID
    // is quoted, as WifiInfo reports it.
    shadowOf(info).setBSSID("02:00:00:00:00:01");
    shadowOf(info).setSSID("\"game-5g\"");
    shadowOf(info).setNetworkId(1);
    shadowOf(wifi).setConnectionInfo(info);

    Kanas.get().addWifiStatEvent();

    ClientStat.WiFiPackage[] networks = log.await(e -> e.statPackage != null
        && e.statPackage.wifiStatEvent != null).statPackage.wifiStatEvent.wifi;
    assertEquals(2, networks.length);
    assertEquals("game-5g", networks[0].ssid);
    assertEquals("[WPA2]", networks[0].capabilities);
    assertEquals(-40, networks[0].level);
    assertEquals(5180, networks[0].frequency);
    // Only the scanned network that matches the connection info is marked connected.
    assertTrue(networks[0].connected);
    assertEquals("02:00:00:00:00:02", networks[1].bssid);
    assertFalse(networks[1].connected);
  }
}

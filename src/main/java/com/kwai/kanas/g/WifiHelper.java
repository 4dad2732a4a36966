package com.kwai.kanas.g;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the wifi networks in range and the one connected to from WifiManager. Without the
 * permissions or the service it answers empty (or null for the connected one).
 */
public final class WifiHelper {
  private WifiHelper() {}

  public static class WifiScanResult {
    public String bssid;
    public String ssid;
    public String capabilities;
    public int frequency;
    public int level;
    public long timestamp;
  }

  @Nullable
  private static WifiManager wifiManager(Context context) {
    return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
  }

  @SuppressLint("MissingPermission")
  public static List<WifiScanResult> getScanResults(Context context) {
    List<WifiScanResult> results = new ArrayList<>();
    WifiManager manager = wifiManager(context);
    try {
      List<ScanResult> scans = manager == null ? null : manager.getScanResults();
      if (scans != null) {
        for (ScanResult scan : scans) {
          WifiScanResult result = new WifiScanResult();
          result.bssid = scan.BSSID;
          result.ssid = scan.SSID;
          result.capabilities = scan.capabilities;
          result.frequency = scan.frequency;
          result.level = scan.level;
          result.timestamp = scan.timestamp;
          results.add(result);
        }
      }
    } catch (SecurityException e) {
      // Without the location permission no scan results are given.
    }
    return results;
  }

  /**
   * The network the device is connected to, or null when it is connected to none.
   */
  @Nullable
  @SuppressLint("MissingPermission")
  public static WifiScanResult getConnectedWifi(Context context) {
    WifiManager manager = wifiManager(context);
    WifiInfo info;
    try {
      info = manager == null ? null : manager.getConnectionInfo();
    } catch (SecurityException e) {
      return null;
    }
    if (info == null || info.getBSSID() == null || info.getNetworkId() == -1) {
      return null;
    }
    WifiScanResult result = new WifiScanResult();
    result.bssid = info.getBSSID();
    String ssid = info.getSSID();
    // WifiInfo quotes a UTF-8 SSID, ScanResult does not.
    result.ssid = ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")
        ? ssid.substring(1, ssid.length() - 1) : ssid;
    result.capabilities = "";
    result.frequency = info.getFrequency();
    result.level = info.getRssi();
    result.timestamp = System.currentTimeMillis();
    return result;
  }
}

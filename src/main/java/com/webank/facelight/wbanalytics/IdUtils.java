/*
 * Derives a persistent device identifier. getUniqueId first reads a stored ID from
 * SharedPreferences. When none is stored, it gathers the IMEI, MAC address and Android ID, hashes
 * them with MD5 and stores the hex result. The read methods write into static fields that
 * getUniqueId then checks, so they must run before the validity checks. MAC lookup falls back from
 * WifiManager to a shell read of the wlan0 address and then to the eth0 address file, and
 * exceptions are swallowed throughout.
 */
package com.webank.facelight.wbanalytics;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//获取手机终端id的工具类
public class IdUtils {
    /**
     * deviceId, macAddress and androidId are scratch state shared between the read methods and
     * getUniqueId; each successful read overwrites the previous value.
     */
    private static String deviceId = "";
    private static String macAddress = "";
    private static String androidId = "";
    private static String cachedDeviceId = "";

    public static String readDeviceId(Context context) {
        try {
            // DeviceUtils.getImei may return null, which isValidImei later treats as invalid.
            deviceId = DeviceUtils.getImei(context);//IMEI
        } catch (Exception e) {
        }
        return deviceId;
    }

    public static String readMacAddress(Context context) {
        // Reset first so a failed lookup never reports an earlier result.
        macAddress = "";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            macAddress = wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
        }
        if (!isValidMac(macAddress)) {
            macAddress = "";
            Process pp = null;
            LineNumberReader input = null;
            try {
                // Fallback when WifiManager gives no usable address: runs cat on the wlan0 address
                // file and keeps the first line, trimmed.
                pp = Runtime.getRuntime().exec(
                        "cat /sys/class/net/wlan0/address");
                InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                input = new LineNumberReader(ir);
                for (String str = ""; str != null; ) {
                    str = input.readLine();
                    if (str != null) {
                        macAddress = str.trim();// 去空格
                        break;
                    }
                }
            } catch (Exception e) {
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
                if (pp != null) {
                    pp.destroy();
                }
            }
            // The last fallback reads the eth0 address file, uppercases it and keeps the first 17
            // characters, the length of six colon-separated hex pairs; shorter content throws
            // inside the try and leaves the value empty.
            if (!isValidMac(macAddress)) {
                macAddress = "";
                String m = "/sys/class/net/eth0/address";
                try {
                    FileReader fstream = new FileReader(m);
                    String content = readAll(fstream);
                    fstream.close();
                    macAddress = content.toUpperCase().substring(0, 17);
                } catch (Exception e) {
                }
            }
        }
        return macAddress;
    }


    public static String readAndroidId(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            // On an exception the field keeps its earlier value, and Settings.Secure may return
            // null.
            androidId = Settings.Secure.getString(cr,
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }


    public static boolean isValidImei(String imei) {
        // null, empty, the all-zero placeholder and any casing of NULL count as invalid; the null
        // check comes first, so toUpperCase never runs on null.
        if (imei == null || "".equals(imei) || "000000000000000".equals(imei) || "NULL".equals(imei.toUpperCase()))
            return false;
        return true;
    }

    public static boolean isValidMac(String mac) {
        // FF:FF:FF:FF:FF:FF and NULL are compared ignoring case; the other two addresses hold only
        // digits and colons, so exact comparison suffices.
        if (mac == null || "".equals(mac) || "FF:FF:FF:FF:FF:FF".equals(mac.toUpperCase())
                || "02:00:00:00:00:00".equals(mac) || "00:00:00:00:00:00".equals(mac)
                || "NULL".equals(mac.toUpperCase())) {
            return false;
        }
        return true;
    }

    /**
     * A stored non-empty ID is returned without reading hardware. When either the IMEI or the MAC
     * is valid, the hash input is both concatenated, with an invalid one replaced by empty. Only
     * when both are invalid is the Android ID hashed instead. If the Android ID is null, md5
     * throws, the outer catch returns an empty string and nothing is stored, so the next call
     * tries again.
     */
    public static String getUniqueId(Context context) {
        cachedDeviceId = "";
        try {
            SharedPreferences data = context.getSharedPreferences("345764sgwery_abw_90219891", Context.MODE_PRIVATE);
            cachedDeviceId = data.getString("ddd" + "1.0.0", "");
            String uniqueId = cachedDeviceId;
            boolean imeiValidOrNot = true;
            boolean macValidOrNot = true;
            // Only an empty stored value triggers computation; if md5 hits one of its caught
            // exceptions it returns empty, which is stored and so recomputed on the next call.
            if ("".equals(cachedDeviceId)) {
                readDeviceId(context);
                readMacAddress(context);
                readAndroidId(context);
                if (!isValidImei(deviceId)) {
                    deviceId = "";
                    imeiValidOrNot = false;
                }
                if (!isValidMac(macAddress)) {
                    macAddress = "";
                    macValidOrNot = false;
                }
                if (imeiValidOrNot || macValidOrNot) {
                    uniqueId = deviceId + macAddress;
                    uniqueId = md5(uniqueId);
                } else {
                    uniqueId = androidId;
                    uniqueId = md5(uniqueId);
                }
                cachedDeviceId = uniqueId;
                SharedPreferences.Editor editor = context.getSharedPreferences("345764sgwery_abw_90219891", Context.MODE_PRIVATE).edit();
                editor.putString("ddd" + "1.0.0", cachedDeviceId);
                // commit writes synchronously, so the value is persisted before it is returned.
                editor.commit();
            }
        } catch (Exception e) {
        }
        return cachedDeviceId;
    }

    /**
     * Each digest byte becomes two lowercase hex digits, with a 0 added before single-digit values
     * (0x0A becomes 0a), giving 32 characters for the 16-byte digest.
     */
    private static String md5(String uniqueId) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(uniqueId.getBytes("UTF-8"));
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    sb.append("0").append(
                            Integer.toHexString(0xFF & digest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }


    /**
     * Reads in 4096-character chunks until read returns -1, appending only the count actually read
     * each time.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        char[] buf = new char[4096];
        cp = rd.read(buf);
        while (cp >= 0) {
            sb.append(buf, 0, cp);
            cp = rd.read(buf);
        }
        return sb.toString();
    }

}

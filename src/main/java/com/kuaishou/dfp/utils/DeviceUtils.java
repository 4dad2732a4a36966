/*
 * Gathers device, SIM, network, package and build readings for the fingerprint report, each from a
 * static method that returns text, a pair or JSON, and also holds the alarm, policy and report
 * helpers around them. Some readings check a permission first and answer "KWE_PN" when it is
 * missing, others answer "KWE_PE", "" or null when a call fails, and several let exceptions reach
 * the caller. The only shared state is the static ALARMS map: scheduleAlarm records each alarm
 * there so that cancelAlarm can rebuild the same PendingIntent to cancel it. Policies are read
 * through DeviceConfig, and report posts through the DfpClient singleton.
 */
package com.kuaishou.dfp.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.kuaishou.dfp.collect.DeviceInfoCollector;
import com.kuaishou.dfp.collect.DfpClient;
import com.kuaishou.dfp.collect.SdkInfo;
import com.kuaishou.dfp.envdetect.Proxy.EngineProxy;
import com.kuaishou.romid.inlet.OaidHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** Device readings and system services used by the device-fingerprint code. */
public class DeviceUtils {
    /** request code -> action of each alarm set by scheduleAlarm. */
    private static final Map<Integer, String> ALARMS = new HashMap<>();

    /**
     * The fixed US locale keeps the digits ASCII: eight digits, year then month then day, in the
     * device's time zone.
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * The intent is explicit to this package, and the PendingIntent is matched by request code and
     * action, so the same pair returns a matching PendingIntent. FLAG_UPDATE_CURRENT refreshes it,
     * and FLAG_IMMUTABLE stops others from changing it.
     */
    private static PendingIntent alarmIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sends the action to this app as a broadcast after delayMs. */
    public static void scheduleAlarm(Context context, String action, int requestCode, long delayMs) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device, so delivery can wait
        // until it is awake. A negative delay is raised to zero, and an alarm with the same code
        // and action is replaced.
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + Math.max(0, delayMs),
                alarmIntent(context, action, requestCode));
        // Several threads can reach the map, so every read and write holds its lock.
        synchronized (ALARMS) {
            ALARMS.put(requestCode, action);
        }
    }

    /** Cancels the alarm of requestCode, or every alarm set here when all is true. */
    public static void cancelAlarm(Context context, int requestCode, boolean all) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        synchronized (ALARMS) {
            // Looping over a copy lets entries be removed from ALARMS inside the loop without a
            // ConcurrentModificationException; only alarms recorded in this process's map can be
            // found here.
            for (Map.Entry<Integer, String> alarm : new HashMap<>(ALARMS).entrySet()) {
                if (all || alarm.getKey() == requestCode) {
                    // The PendingIntent rebuilt from the stored action and code matches the one
                    // that was set, which is what lets the alarm be cancelled.
                    am.cancel(alarmIntent(context, alarm.getValue(), alarm.getKey()));
                    ALARMS.remove(alarm.getKey());
                }
            }
        }
    }

    /** The OAID the ROM id readers answered, else the last one stored. */
    public static String getOaid(Context context) {
        DeviceConfig config = new DeviceConfig(context);
        // A non-empty OAID is saved so later calls still have it when the readers give nothing;
        // otherwise the stored value is returned, "" if none was ever saved.
        String oaid = OaidHelper.OAID;
        if (!TextUtils.isEmpty(oaid)) {
            config.setOaid(oaid);
            return oaid;
        }
        return config.getOaid();
    }

    public static String getSystemInfo() {
        // An unset property prints as "null".
        return System.getProperty("os.name") + "|" + System.getProperty("os.version") + "|" + System.getProperty("os.arch");
    }

    /** First line the command prints, "KWE_PE" when it cannot run. */
    public static String fetchValue(String command) {
        try {
            // exec splits the string on whitespace and uses no shell, so pipes and redirects are
            // not interpreted.
            java.lang.Process process = Runtime.getRuntime().exec(command);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                // Only the first line is read, so a command that prints nothing gives "". The
                // finally block destroys the process whether or not the read succeeded.
                return line == null ? "" : line.trim();
            } finally {
                process.destroy();
            }
        } catch (Throwable e) {
            // Catching Throwable covers an IOException from exec as well as any error while
            // reading.
            return "KWE_PE";
        }
    }

    /** A policy is on unless the server set it to "0"; unset, it takes the default. */
    public static boolean isPolicyOnOrDefault(Context context, DeviceConfig deviceConfig, String name, boolean defaultValue) {
        String policy = deviceConfig.getPolicy(name);
        // E.g. "0" gives false, "1" or "yes" gives true, and "" (never sent) gives defaultValue.
        return TextUtils.isEmpty(policy) ? defaultValue : !"0".equals(policy);
    }

    public static boolean isPolicyOn(Context context, DeviceConfig deviceConfig, String name) {
        return isPolicyOnOrDefault(context, deviceConfig, name, true);
    }

    /** Comma-separated times to a list; null when they do not parse. */
    public static LinkedList<Long> parseTimes(String times) {
        LinkedList<Long> list = new LinkedList<>();
        try {
            // Null or empty input gives an empty list, not null. Each piece is trimmed, so "100,
            // 200" parses to [100, 200]; "100," gives [100] because split drops the trailing empty
            // piece; "100,,200" fails on the empty middle piece and returns null.
            for (String time : TextUtils.isEmpty(times) ? new String[0] : times.split(",")) {
                list.add(Long.parseLong(time.trim()));
            }
            return list;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String joinTimes(LinkedList<Long> times) {
        // Reverses parseTimes: [100, 200] becomes "100,200", and null becomes "".
        return times == null ? "" : TextUtils.join(",", times);
    }

    /** Sends a report event to the fingerprint server (DfpClient.serverUrl). */
    public static void report(Context context, String eventId, String content, boolean forceUpdate) {
        try {
            // The body carries the event, app key, current did and SDK version along with the
            // content. Any failure while building or sending is logged and dropped, so the caller
            // never sees it.
            JSONObject body = new JSONObject().put("event", eventId).put("appKey", DfpClient.getInstance().getAppKey())
                    .put("did", DfpClient.getInstance().getDid()).put("sdk", SdkInfo.VERSION).put("content", content);
            DfpClient.post("/rest/dfp/report", body);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static boolean canReadPhone(Context context) {
        return CommonUtils2.hasPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    /** A system property, "" when unset. */
    static String prop(String name) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; if the class or
            // method is unavailable, or anything else fails, the result is "".
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static ArrayList<PackageInfo> getInstalledPackages(Context context, DeviceConfig deviceConfig) {
        // Flags 0 returns basic package info with no signatures or permissions, and the copy into
        // a new ArrayList gives the caller a list it may change.
        return new ArrayList<>(context.getPackageManager().getInstalledPackages(0));
    }

    /** The packages not installed with the system. */
    public static ArrayList<String> collectStats(ArrayList<PackageInfo> packages) {
        ArrayList<String> names = new ArrayList<>();
        for (PackageInfo info : packages) {
            // A package with no applicationInfo counts as user-installed, while updated system
            // apps still carry FLAG_SYSTEM and are left out.
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                names.add(info.packageName);
            }
        }
        // Sorting keeps the order stable between runs, so formatInstalled gives the same text for
        // the same set of packages.
        Collections.sort(names);
        return names;
    }

    public static String formatInstalled(ArrayList<String> names) {
        // E.g. ["a.b", "c.d"] becomes "a.b;c.d".
        return names == null ? "" : TextUtils.join(";", names);
    }

    /** "all|user" package counts. */
    public static String describePackages(Context context, ArrayList<PackageInfo> packages) {
        // E.g. 180 packages of which 40 are not system apps gives "180|40".
        return packages.size() + "|" + collectStats(packages).size();
    }

    /** How many root signs the device shows: su binaries and a test-keys build. */
    public static int countSuspicious(Context context) {
        String su = DeviceInfoCollector.getRootStatus(context, true);
        // The root status is split on commas and each entry counts as one sign:
        // "/system/bin/su,/system/xbin/su" counts 2, plus 1 more when Build.TAGS contains
        // test-keys. String.valueOf guards against null tags.
        int count = TextUtils.isEmpty(su) ? 0 : su.split(",").length;
        return count + (String.valueOf(Build.TAGS).contains("test-keys") ? 1 : 0);
    }

    /** True when this app runs inside another app (its data directory is not its own). */
    public static boolean containsParasite(Context context, List<PackageInfo> packages) {
        String dataDir = context.getApplicationInfo().dataDir;
        // The data dir counts as this app's own when the package name appears anywhere in its
        // path, and a null dataDir gives false.
        return dataDir != null && !dataDir.contains(context.getPackageName());
    }

    /** Processes of this app's uid that carry another package's name. */
    public static String getStubProcesses(Context context, List<PackageInfo> packages) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        StringBuilder sb = new StringBuilder();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A name like "<package>:remote" starts with the package name and is skipped. Each
                // match is appended with a trailing ';'.
                if (process.uid == Process.myUid() && !process.processName.startsWith(context.getPackageName())) {
                    sb.append(process.processName).append(';');
                }
            }
        }
        // The result is "" when the list is null or no process matches.
        return sb.toString();
    }

    /** The adb tcp port when adb over the network is on. */
    public static String getPortState(Context context) {
        // "" when the property is unset.
        return prop("service.adb.tcp.port");
    }

    public static String getMobileNetInfo(Context context) {
        if (!canReadPhone(context)) {
            // The permission is checked before the telephony service is touched.
            return "KWE_PN";
        }
        try {
            // Gives the operator code and the data network type joined by '|'; any exception, such
            // as a SecurityException, gives "KWE_PE".
            return telephony(context).getNetworkOperator() + "|" + telephony(context).getDataNetworkType();
        } catch (Throwable e) {
            return "KWE_PE";
        }
    }

    /** Whether the build is debuggable and insecure. */
    public static String getDmControl() {
        // An unset property reads as "", so the result can be just "|".
        return prop("ro.debuggable") + "|" + prop("ro.secure");
    }

    /** How many calls the call log holds. */
    public static String getCallRecord(Context context) {
        if (!CommonUtils2.hasPermissions(context, new String[]{Manifest.permission.READ_CALL_LOG})) {
            return "KWE_PN";
        }
        // try-with-resources closes the cursor, and a null cursor gives "". A failed query beyond
        // the permission check is passed to the caller.
        try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            return cursor == null ? "" : Integer.toString(cursor.getCount());
        }
    }

    public static String getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName prints "null" when unset, and firstInstallTime is in epoch milliseconds.
            return info.packageName + "|" + info.versionName + "|" + info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }

    /** Whether the data directory exists, and whether it is this app's own. */
    public static Pair<Boolean, String> checkDataDir(Context context, String dataDir) {
        boolean exists = new File(dataDir).exists();
        // The label comes from a substring test on the path, so any path that contains the package
        // name is "own"; whether the path exists does not affect the label.
        return Pair.create(exists, dataDir.contains(context.getPackageName()) ? "own" : "other");
    }

    public static String getSimOperator(Context context) {
        return telephony(context).getSimOperator();
    }

    public static String getSimOperatorName(Context context) {
        return telephony(context).getSimOperatorName();
    }

    public static String getSimCountryIso(Context context) {
        return telephony(context).getSimCountryIso();
    }

    /** How many SIM slots the phone has. */
    public static int getSlotInfo(Context context) {
        // This counts active modems, which can be fewer than the slots the hardware has.
        return telephony(context).getActiveModemCount();
    }

    private static String[] subscriptions(Context context, boolean ids) {
        // Only two slots are kept: unfilled entries stay "", and any subscription past the second
        // is ignored.
        String[] result = {"", ""};
        if (!canReadPhone(context)) {
            return new String[]{"KWE_PN", "KWE_PN"};
        }
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // A null manager or a null list leaves both entries as "".
        List<SubscriptionInfo> infos = sm == null ? null : sm.getActiveSubscriptionInfoList();
        for (int i = 0; infos != null && i < infos.size() && i < 2; i++) {
            // E.g. one SIM in slot 1 with subscription id 3 gives ["3", ""] for ids and ["1", ""]
            // for slots.
            result[i] = ids ? Integer.toString(infos.get(i).getSubscriptionId()) : Integer.toString(infos.get(i).getSimSlotIndex());
        }
        return result;
    }

    /** The subscription ids of the first two SIMs. */
    public static String[] getSubIds(Context context) {
        return subscriptions(context, true);
    }

    /** The slot indexes of the first two SIMs. */
    public static String[] getSlotIds(Context context) {
        return subscriptions(context, false);
    }

    public static String getMobileInfo(Context context) {
        TelephonyManager tm = telephony(context);
        return tm.getNetworkOperatorName() + "|" + tm.getPhoneType();
    }

    /** 1 wifi, 2 mobile, 4 ethernet, 0 none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, or one that has gone away, the capabilities are null and the
        // result is 0.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return 0;
        }
        // Wifi is tested first, so a network that has both wifi and cellular transports reports 1.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 1;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return 2;
        }
        // Any other transport, such as bluetooth, also gives 0.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? 4 : 0;
    }

    public static String getNetworkDetail(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.LinkProperties link = cm.getLinkProperties(cm.getActiveNetwork());
        // String.valueOf turns a null interface name into "null".
        return link == null ? "KWE_N" : String.valueOf(link.getInterfaceName());
    }

    /** Whether accessibility services are on. */
    public static boolean isSettingEnabled(Context context) {
        // Only 1 counts as on, and a missing setting reads as 0.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
    }

    /** The network interfaces that are up. */
    public static JSONArray getNetInterfaces() throws Exception {
        JSONArray array = new JSONArray();
        // A SocketException from listing the interfaces or from isUp goes to the caller; only the
        // names are kept.
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (ni.isUp()) {
                array.put(ni.getName());
            }
        }
        return array;
    }

    public static String getHardwareInfo() {
        // ABIs are joined with commas in the device's preference order, e.g.
        // "arm64-v8a,armeabi-v7a".
        return Build.HARDWARE + "|" + Build.BOARD + "|" + TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    public static String getBuildInfo() {
        return Build.FINGERPRINT;
    }

    public static String getSerial(Context context) {
        try {
            // Build.getSerial throws SecurityException without a privileged permission. The
            // fallback reads the older field and turns "unknown" into "".
            return Build.getSerial();
        } catch (Throwable e) {
            return Build.UNKNOWN.equals(Build.SERIAL) ? "" : Build.SERIAL;
        }
    }

    /** SHA-256 of this app's signing certificate. */
    public static String getCheckResult(Context context, DeviceConfig deviceConfig) {
        try {
            android.content.pm.Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // The hash is taken over the Base64 text of the first certificate's bytes, not the raw
            // bytes, so it differs from a plain certificate fingerprint.
            return HashUtils.digest(android.util.Base64.encodeToString(signatures[0].toByteArray(), android.util.Base64.NO_WRAP));
        } catch (Throwable e) {
            // A failure, or no signatures, gives null rather than "", so callers must check for
            // null.
            return null;
        }
    }

    public static String getSdkInfo(Context context) {
        return SdkInfo.VERSION + "|" + context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean isDeveloperMode(Context context) {
        // Only 1 counts as on, and a missing setting reads as 0.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    public static String getSystemProps() throws Exception {
        JSONObject json = new JSONObject();
        for (String name : new String[]{"ro.product.model", "ro.product.brand", "ro.build.fingerprint", "ro.hardware", "ro.kernel.qemu"}) {
            // Values go through prop, so any unset property is stored as "".
            json.put(name, prop(name));
        }
        return json.toString();
    }

    public static String getBuildProps() throws Exception {
        // sdk is stored as a JSON number, and the other fields as strings.
        return new JSONObject().put("model", Build.MODEL).put("brand", Build.BRAND).put("device", Build.DEVICE)
                .put("product", Build.PRODUCT).put("sdk", Build.VERSION.SDK_INT).toString();
    }

    /** The Android id and the OAID of this user. */
    public static Pair<String, String> getDualId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both values go through wrapValue, so a missing one reads "KWE_N". The getOaid call here
        // can also store a fresh OAID.
        return Pair.create(CommonUtils2.wrapValue(androidId), CommonUtils2.wrapValue(getOaid(context)));
    }

    /** The ids as last stored: the engine's Android id and the stored OAID. */
    public static Pair<String, String> getVirtualDualId(Context context) {
        // Unlike getDualId, this reads no live OAID and stores nothing.
        return Pair.create(CommonUtils2.wrapValue(EngineProxy.getInstance(context).ksdgt()),
                CommonUtils2.wrapValue(new DeviceConfig(context).getOaid()));
    }

    public static String readSecure(Context context, String name) {
        // Returns null for a setting that is not present.
        return Settings.Secure.getString(context.getContentResolver(), name);
    }

    /** The Widevine DRM id (hex SHA-256). */
    public static void fillMediaIds(Context context, JSONObject json) throws Exception {
        UUID widevine = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
        // The constructor throws when the device does not support the scheme, and that exception
        // goes to the caller.
        MediaDrm drm = new MediaDrm(widevine);
        try {
            byte[] id = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            // Like getCheckResult, the id is hashed over its Base64 text, and it is stored under
            // key "0". The finally block closes the DRM object even when reading fails.
            json.put("0", HashUtils.digest(android.util.Base64.encodeToString(id, android.util.Base64.NO_WRAP)));
        } finally {
            drm.close();
        }
    }
}

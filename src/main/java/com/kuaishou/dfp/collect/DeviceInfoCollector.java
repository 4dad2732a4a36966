/*
 * Gathers device readings for the device info and the env report. collect gives a DeviceInfoTask
 * an empty concurrent map, a one-count latch and this collector itself, and runs the task on the
 * shared TaskExecutor. It then waits at most COLLECT_TIMEOUT_MS and returns the map as it stands.
 * The static readers each return one string. The guarded readers mark their outcomes instead of
 * throwing: "KWE_PE" when the reading throws and "KWE_N" when nothing was found.
 */
package com.kuaishou.dfp.collect;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.kuaishou.dfp.utils.CollectParams;
import com.kuaishou.dfp.utils.CommonUtils2;
import com.kuaishou.dfp.utils.DeviceConfig;
import com.kuaishou.dfp.utils.Logger;
import com.kuaishou.dfp.utils.executor.TaskExecutor;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Collects the device info (a DeviceInfoTask on a worker) and the readings it and the env
 * report take. A reading that needs a permission the app lacks answers "KWE_PN".
 */
public class DeviceInfoCollector {
    /**
     * This is the upper bound on how long collect blocks its caller. A slower task does not fail;
     * the caller simply gets the map as it is at that moment.
     */
    public static final long COLLECT_TIMEOUT_MS = 5000;
    /**
     * The order matters, because getRootStatus with all set to false stops at the first path that
     * exists.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    private final Context context;
    private final DeviceConfig deviceConfig;
    /**
     * The mode is kept only to be read back through getMode. DfpClient.requestDfpLite sets it from
     * its strategy argument.
     */
    private final int mode;

    public DeviceInfoCollector(Context context, DeviceConfig deviceConfig, int mode) {
        this.context = context;
        this.deviceConfig = deviceConfig;
        this.mode = mode;
    }

    /** Runs the device info task and returns what it collected within COLLECT_TIMEOUT_MS. */
    public ConcurrentHashMap<String, String> collect(boolean firstRun, CollectParams params) {
        // A concurrent map, because the task fills it on an executor thread while this thread may
        // already be returning it.
        ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();
        CountDownLatch latch = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(new DeviceInfoTask(this, values, firstRun, params, latch));
        try {
            // The wait ends early once the latch reaches zero. Its boolean result is ignored, so
            // to the caller a timeout looks the same as a finished task.
            latch.await(COLLECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // This restores the interrupt flag that await cleared, so code further up the stack
            // still sees it. The map is still returned with whatever it holds.
            Thread.currentThread().interrupt();
        }
        return values;
    }

    public Context getContext() {
        return context;
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public int getMode() {
        return mode;
    }

    /** The host app's package and version. */
    public String getK42() {
        try {
            // For example, "com.example.app|1.2.0". When the package lookup throws, only the
            // package name is returned.
            return context.getPackageName() + "|" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    public String getReservedA() {
        return "KWE_NPN";
    }

    public String getReservedB() {
        return "KWE_NPN";
    }

    private static boolean granted(Context context, String permission) {
        return CommonUtils2.hasPermissions(context, new String[]{permission});
    }

    /** The Bluetooth address the system settings hold. */
    public static String getMacAddress(Context context) {
        // The address is read from the secure settings key rather than from the Bluetooth adapter,
        // and is null when that key is not set.
        return Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
    }

    /** The su binaries found, joined by ","; "" when none. */
    public static String getRootStatus(Context context, boolean all) {
        StringBuilder sb = new StringBuilder();
        for (String path : SU_PATHS) {
            // With all true, every existing path is listed, e.g. "/system/bin/su,/sbin/su". With
            // all false, only the first path found is listed.
            if (new File(path).exists()) {
                sb.append(sb.length() > 0 ? "," : "").append(path);
                if (!all) {
                    break;
                }
            }
        }
        return sb.toString();
    }

    public static String getSensorList(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        StringBuilder sb = new StringBuilder();
        if (sm != null) {
            for (Sensor sensor : sm.getSensorList(Sensor.TYPE_ALL)) {
                // Each sensor adds "type:name;", e.g. "1:Accelerometer;". The result is "" when
                // there is no sensor service.
                sb.append(sensor.getType()).append(':').append(sensor.getName()).append(';');
            }
        }
        return sb.toString();
    }

    public static String getDeviceInfoSafe(Context context) {
        try {
            return DeviceFields.getK1() + "|" + DeviceFields.getK67(context);
        } catch (Throwable e) {
            // Throwable is caught, so a failing display lookup yields a marker instead of breaking
            // the collection.
            return "KWE_PE";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getSimSerial(Context context) {
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "KWE_PN";
        }
        try {
            // A missing telephony service makes this call throw, and the catch below turns that
            // into "KWE_PE" as well.
            return telephony(context).getSimSerialNumber();
        } catch (Throwable e) {
            return "KWE_PE";
        }
    }

    public static String getSubscriberId(Context context) {
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "KWE_PN";
        }
        try {
            return telephony(context).getSubscriberId();
        } catch (Throwable e) {
            return "KWE_PE";
        }
    }

    public static String getSimInfo(Context context) {
        TelephonyManager tm = telephony(context);
        // The SIM state number, the operator's numeric code and the country ISO, joined by "|"; ""
        // when there is no telephony service. No permission is checked here.
        return tm == null ? "" : tm.getSimState() + "|" + tm.getSimOperator() + "|" + tm.getSimCountryIso();
    }

    public static String getReservedInfoA(Context context, DeviceConfig deviceConfig) {
        return "KWE_NPN";
    }

    /** Music, ring and call volumes and the ringer mode. */
    public static String getAudioMediaInfo(Context context, DeviceConfig deviceConfig) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return "";
        }
        // For example, music 7, ring 5, call 4 and ringer mode 2 (normal) give "7,5,4,2".
        return am.getStreamVolume(AudioManager.STREAM_MUSIC) + "," + am.getStreamVolume(AudioManager.STREAM_RING) + ","
                + am.getStreamVolume(AudioManager.STREAM_VOICE_CALL) + "," + am.getRingerMode();
    }

    /** The device id stored on this install. */
    public static String getOutId(Context context) {
        // The id saved in the DidStore preferences; "" when none has been saved.
        return new DidStore(context).getDid();
    }

    /** Total and free bytes of the shared storage. */
    public static String getSdCardData(Context context) {
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Total and available bytes, e.g. "64000000000|12000000000".
            return fs.getTotalBytes() + "|" + fs.getAvailableBytes();
        } catch (Throwable e) {
            return "KWE_PE";
        }
    }

    /** Field "0" of the engine's cached id, "KWE_N" when there is none. */
    public static String resolveCachedId(String cachedId) {
        if (TextUtils.isEmpty(cachedId)) {
            return "KWE_N";
        }
        try {
            // For example, {"0":"abc","1":"x"} gives "abc". Valid JSON without key "0" gives
            // "KWE_N", and text that is not JSON gives "KWE_PE".
            return new JSONObject(cachedId).optString("0", "KWE_N");
        } catch (Exception e) {
            return "KWE_PE";
        }
    }

    /** The account types on the device (names too when withNames). */
    public static String getAccountList(Context context, DeviceConfig deviceConfig, boolean withNames) {
        if (!granted(context, Manifest.permission.GET_ACCOUNTS)) {
            return "KWE_PN";
        }
        StringBuilder sb = new StringBuilder();
        for (Account account : AccountManager.get(context).getAccounts()) {
            // Each account adds "type;", or "type:name;" with names. A device with no accounts
            // gives "KWE_N" rather than "".
            sb.append(account.type).append(withNames ? ":" + account.name : "").append(';');
        }
        return sb.length() == 0 ? "KWE_N" : sb.toString();
    }

    /** The last known location of any provider, "lat,lon". */
    public static String getLocation(Context context, DeviceConfig deviceConfig) {
        if (!granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "KWE_PN";
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are tried, in the order the system lists them. The first one
            // holding a last fix wins, e.g. "39.9,116.4". A missing location service throws and
            // ends in "KWE_PE".
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location.getLatitude() + "," + location.getLongitude();
                }
            }
        } catch (Throwable e) {
            Logger.printException(e);
            return "KWE_PE";
        }
        return "KWE_N";
    }
}

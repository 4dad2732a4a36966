package com.kuaishou.dfp.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kuaishou.romid.inlet.OaidHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Device readings and system services used by the device-fingerprint code. */
public class DeviceUtils {
    /** request code -> action of each alarm set by scheduleAlarm. */
    private static final Map<Integer, String> ALARMS = new HashMap<>();

    public static String getToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static PendingIntent alarmIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sends the action to this app as a broadcast after delayMs. */
    public static void scheduleAlarm(Context context, String action, int requestCode, long delayMs) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + Math.max(0, delayMs),
                alarmIntent(context, action, requestCode));
        synchronized (ALARMS) {
            ALARMS.put(requestCode, action);
        }
    }

    /** Cancels the alarm of requestCode, or every alarm set here when all is true. */
    public static void cancelAlarm(Context context, int requestCode, boolean all) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        synchronized (ALARMS) {
            for (Map.Entry<Integer, String> alarm : new HashMap<>(ALARMS).entrySet()) {
                if (all || alarm.getKey() == requestCode) {
                    am.cancel(alarmIntent(context, alarm.getValue(), alarm.getKey()));
                    ALARMS.remove(alarm.getKey());
                }
            }
        }
    }

    /** The OAID the ROM id readers answered, else the last one stored. */
    public static String getOaid(Context context) {
        DeviceConfig config = new DeviceConfig(context);
        String oaid = OaidHelper.OAID;
        if (!TextUtils.isEmpty(oaid)) {
            config.setOaid(oaid);
            return oaid;
        }
        return config.getOaid();
    }

    public static String getSystemInfo() {
        return System.getProperty("os.name") + "|" + System.getProperty("os.version") + "|" + System.getProperty("os.arch");
    }

    /** First line the command prints, "KWE_PE" when it cannot run. */
    public static String fetchValue(String command) {
        try {
            Process process = Runtime.getRuntime().exec(command);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            } finally {
                process.destroy();
            }
        } catch (Throwable e) {
            return "KWE_PE";
        }
    }
}

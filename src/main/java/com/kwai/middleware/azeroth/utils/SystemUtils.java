/*
 * Gathers device figures straight from Android services and /proc: IDs, memory through a shared
 * MemoryInfo helper, CPU cores and load, volume, brightness and storage sizes. Several readers
 * return 0 or "" when a service or value is missing instead of throwing.
 */
package com.kwai.middleware.azeroth.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Device figures for the device stat event.
 */
public final class SystemUtils {
    private SystemUtils() {}

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static long getTotalMemoryBytes(Context context) {
        // Both memory figures are 0 when ActivityManager is unavailable, because memoryInfo then
        // returns a MemoryInfo it never filled.
        return memoryInfo(context).totalMem;
    }

    public static long getAvailableMemBytes(Context context) {
        return memoryInfo(context).availMem;
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Busy share of the CPU (0..1) from /proc/stat since boot; 0 where it cannot be read.
     */
    public static float readAdjustedCpuUsage() {
        try (RandomAccessFile file = new RandomAccessFile("/proc/stat", "r")) {
            // The first line of /proc/stat reads "cpu user nice system idle ...", so parts[0] is
            // the label and parts[4] is the idle time.
            String[] parts = file.readLine().trim().split("\\s+");
            long idle = Long.parseLong(parts[4]);
            long total = 0;
            // Sums every numeric column from index 1. For example user 100, nice 0, system 50 and
            // idle 850 give a total of 1000 and a result of (1000-850)/1000 = 0.15. Only the idle
            // column counts as not busy.
            for (int i = 1; i < parts.length; i++) total += Long.parseLong(parts[i]);
            return total == 0 ? 0f : (float) (total - idle) / total;
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Music volume as a share of its maximum (0..1).
     */
    public static float getCurrentVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) return 0f;
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A zero maximum returns 0 instead of dividing; volume 5 of a maximum of 15 gives about
        // 0.33.
        return max == 0 ? 0f : (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }

    /**
     * 0..255.
     */
    public static int getScreenBrightness(Context context) {
        // Returns 0 when the setting cannot be found.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static long getRomTotalSpace() {
        // Both storage figures measure the partition holding the data directory.
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getRomAvailableSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    /**
     * Bytes of all files under the directory (the file's own size for a file).
     */
    public static long getDirectoryTotalSpace(File dir) {
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long total = 0;
        // listFiles is null for an unreadable directory, which then adds 0; subdirectories are
        // summed recursively.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) total += getDirectoryTotalSpace(child);
        }
        return total;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) am.getMemoryInfo(info);
        return info;
    }
}

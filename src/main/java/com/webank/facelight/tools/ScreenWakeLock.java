/*
 * Keeps the screen bright for a limited time with a wake lock that a delayed main-thread task
 * releases after timeoutMs. The lock sits in a static field shared by all instances, so acquire2
 * first releases any lock still held.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

public class ScreenWakeLock {

    private static PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;

    // default lock time 60s
    private int timeoutMs = 60000;

    public Handler handler = new Handler(Looper.getMainLooper());


    public ScreenWakeLock(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * keepScreenOn
     */
    public void acquire2(Context context) {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            // ON_AFTER_RELEASE keeps the screen on briefly after release instead of turning it off
            // at once.
            wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "cameraFace");
            wakeLock.acquire();
            handler.postDelayed(new WakeLockReleaser(), timeoutMs);
        }
    }

    /**
     * end screenLock
     */
    public void release2() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        if (powerManager != null) {
            powerManager = null;
        }
    }

    /**
     * wakeLock timeout releaser
     */
    private static class WakeLockReleaser implements Runnable {
        /**
         * Captured at construction, right after acquire, so it targets that lock even if a later
         * acquire2 replaces the field; a lock already released is skipped.
         */
        WeakReference<PowerManager.WakeLock> wl = new WeakReference<>(wakeLock);

        @Override
        public void run() {
            if (wl.get() != null && wl.get().isHeld()) {
                wl.get().release();
            }
        }
    }
}

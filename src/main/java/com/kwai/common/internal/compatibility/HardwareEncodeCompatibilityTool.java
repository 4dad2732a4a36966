/*
 * Decides whether the device can use hardware video encoding by running a one-time encode/decode
 * test on a background thread, raced against a 20-second timeout thread, and storing the outcome
 * in shared preferences. startCheck must run first, because it stores the application context that
 * every preference and cache-file lookup reads. It then looks for per-process flags left over from
 * a previous run that crashed while recording or testing, and starts the test. ConfigHelper owns
 * the versioned preference keys, and the logger only writes to logcat. isHardwareEncodeCompatible
 * combines the stored test result with the recording error, timeout and crash flags.
 */
package com.kwai.common.internal.compatibility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

@SuppressWarnings("deprecation")
public final class HardwareEncodeCompatibilityTool {
  static final String TAG = "RecorderCompatibility";
  public static final int VERSION_2 = 7;
  private static final String PREF_NAME = "kwai_game_live_open_sdk";
  private static final String IS_HARDWARE_ENCODE_ENABLED = "LivePartnerHardwareEncodeEnabled";

  /**
   * Assigned once by startCheck. ConfigHelper and getTestCacheFile dereference it, so they can
   * only be used after startCheck has run.
   */
  private static WeakReference<Context> mContext;

  /**
   * Returns true only when a stored result exists and is true, and no recording error, leftover
   * crash or recording timeout has been flagged. With no stored result it returns false, so an
   * untested device counts as incompatible.
   */
  public static boolean isHardwareEncodeCompatible() {
    Boolean compatibility = ConfigHelper.getEncodeCompatibilityTestResult();
    if (compatibility != null) {
      Log.v(TAG, "compatibility " + compatibility + " Error " +
          ConfigHelper.isEncodeErrorOccur() + " Crash " +
          sHasUnCatchedCrashWhenHardwareRecording);
      return compatibility && !ConfigHelper.isEncodeErrorOccur() && !sHasUnCatchedCrashWhenHardwareRecording &&
          !ConfigHelper.isEncodeTimeout();
    }
    return false;
  }

  /**
   * A stored value of either true or false means the test is over, including a false stored by
   * startCheck for a test that never finished.
   */
  public static boolean isTestOver() {
    Boolean compatibility = ConfigHelper.getEncodeCompatibilityTestResult();
    return compatibility != null;
  }

  public static Boolean getEncodeCompatibilityTestResult() {
    return ConfigHelper.getEncodeCompatibilityTestResult();
  }

  /**
   * Set by startCheck from the wait_stop flag a previous process left behind, meaning recording
   * started but never reached the stop call.
   */
  private static boolean sHasUnCatchedCrashWhenHardwareRecording = false;

  /**
   * Shared by the timeout and test threads under sLock. Null means neither thread has claimed the
   * result yet, and the first thread to set it decides which callback stores the outcome.
   */
  private static Boolean sCompatibility;
  public static final Object sLock = new Object();

  /**
   * Set before the early-return checks, so a skipped test is not retried later in the same
   * process.
   */
  private static boolean sTested;

  public static synchronized void testHardwareEncodeCompatibility() {
    if (sTested) {
      return;
    }
    sTested = true;
    if (ConfigHelper.getEncodeCompatibilityTestResult() != null) {
      Log.v(TAG, "compatibility testing return:result:" +
          ConfigHelper.getEncodeCompatibilityTestResult());
      return;
    }

    // The cache file is created before the test and deleted when it ends, so an existing file
    // means a test is running or ended without cleanup, and no new test starts.
    if (getTestCacheFile().exists()) {
      Log.v(TAG, "compatibility testing return:cache is exist");
      return;
    }

    try {
      getTestCacheFile().createNewFile();
    } catch (IOException e) {
      HardwareEncodeCompatibilityLogger.onStorageError(e);
      return;
    }

    Log.v(TAG, "compatibility testing");

    synchronized (sLock) {
      sCompatibility = null;
    }
    // A one-element array so the anonymous thread can read the value; 20000 ms is both the wait
    // and the value logged on timeout.
    final long[] timeout ={20000};
    final Thread timeoutThread = new Thread() {
      @Override
      public void run() {
        try {
          Thread.sleep(timeout[0]);
        } catch (InterruptedException e) {
        }
        // When the test thread interrupts the sleep early, it has already set sCompatibility, so
        // no timeout is recorded.
        synchronized (sLock) {
          if (sCompatibility == null) {
            sCompatibility = false;
            onTimeout(timeout[0]);
          }
        }
      }
    };
    final Thread testEncoding = new Thread() {
      @Override
      public void run() {
        // Committed before the codec test runs. If the process dies inside the test, the flag
        // stays set, and the next startCheck records a failure.
        ConfigHelper.setWaitHardwareTestStop(true);
        final long start = System.currentTimeMillis();
        // Below API 18 the codec test is skipped and the device is recorded as failed at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
          try {
            new EncodeDecodeTest().testEncodeDecodeVideoFromBufferToBuffer720p(getTestCacheFile().getAbsolutePath());
            synchronized (sLock) {
              // A success that arrives after the timeout is ignored. For example, a test finishing
              // at 25 s leaves the false stored at 20 s.
              if (sCompatibility == null) {
                sCompatibility = true;
                onSuccess(System.currentTimeMillis() - start);
              }
            }
          } catch (Throwable throwable) {
            throwable.printStackTrace();
            synchronized (sLock) {
              if (sCompatibility == null) {
                onFailed(throwable, System.currentTimeMillis() - start);
              }
              // Assigned even when the timeout already claimed the result; only the first claimant
              // stores and logs an outcome.
              sCompatibility = false;
            }
          }
        } else {
          synchronized (sLock) {
            if (sCompatibility == null) {
              onFailed(new UnsupportedOperationException("System version too low"),
                  System.currentTimeMillis() - start);
            }
            sCompatibility = false;
          }
        }

        // Wakes the timeout thread so it exits instead of sleeping out the full 20 s.
        timeoutThread.interrupt();
        ConfigHelper.setWaitHardwareTestStop(false);
        // Removing the marker file lets a later launch test again if no result was stored.
        getTestCacheFile().delete();
      }
    };
    Log.v(TAG, "test_start");
    // Both threads start and the method returns at once, so the result is stored asynchronously.
    timeoutThread.start();
    testEncoding.start();
  }

  public static void setHardwareEncodeStartState() {
    ConfigHelper.setWaitHardwareStop(true);
  }

  public static void setHardwareEncodeStopState() {
    ConfigHelper.setWaitHardwareStop(false);
  }

  /**
   * Once set, the timeout flag keeps isHardwareEncodeCompatible false until a version change
   * clears the preferences.
   */
  public static void setHardwareEncodeTimeout(long timeout) {
    ConfigHelper.setEncodeTimeout();
    HardwareEncodeCompatibilityLogger.onRecordTimeout(timeout);
  }

  /**
   * The error flag is sticky in the same way as the timeout flag.
   */
  public static void handleHardwareEncodeRecordingException(Throwable e) {
    ConfigHelper.setEncodeErrorOccur();
    HardwareEncodeCompatibilityLogger.onExceptionWhenRecording(e);
  }

  private static void onSuccess(long costTime) {
    ConfigHelper.setEncodeCompatibilityTestResult(true);
    HardwareEncodeCompatibilityLogger.onSuccess(costTime);
  }

  /**
   * Storing false also turns off the public enabled setting through
   * setEncodeCompatibilityTestResult, and onTimeout does the same.
   */
  private static void onFailed(Throwable throwable, long costTime) {
    ConfigHelper.setEncodeCompatibilityTestResult(false);
    HardwareEncodeCompatibilityLogger.onFailed(throwable, costTime);
  }

  private static void onTimeout(long timeout) {
    ConfigHelper.setEncodeCompatibilityTestResult(false);
    HardwareEncodeCompatibilityLogger.onTimeout(timeout);
  }


  /**
   * The same path serves as the test's output file and as the in-progress marker.
   */
  private static File getTestCacheFile() {
    return new File(mContext.get().getCacheDir(), "encode.mp4");
  }

  /**
   * Reads a different preference file from ConfigHelper's encode_config, and defaults to false
   * before any test result is mirrored into it.
   */
  public static boolean isHardwareEncodeEnabled(Context context) {
    SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    return pref.getBoolean(IS_HARDWARE_ENCODE_ENABLED, false);
  }

  public static void setHardwareEncodeEnabled(Context context, boolean isEnabled) {
    SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    pref.edit()
        .putBoolean(IS_HARDWARE_ENCODE_ENABLED, isEnabled)
        .apply();
  }

  static class HardwareEncodeCompatibilityLogger {
    static void onSuccess(long costTime) {
      Log.v(TAG, "compatibility success cost " + costTime);
    }

    static void onFailed(Throwable throwable, long costTime) {
      Log.e(TAG, "onFailed", throwable);
    }

    static void onTimeout(long timeout) {
      Log.v(TAG, "timeout " + timeout);
    }

    static void onExceptionWhenRecording(Throwable throwable) {
      Log.e(TAG, "onExceptionWhenRecording", throwable);
    }

    static void onCrashHappenedWhenRecording() {
      Log.v(TAG, "crash happened when recording");
    }

    static void onRecordTimeout(long timeout) {
      Log.v(TAG, "record timeout " + timeout);
    }

    static void onStorageError(IOException throwable) {
      Log.d(TAG, "onStorageError", throwable);
    }
  }

  /**
   * Every result key carries VERSION_2, and a stored version mismatch wipes all keys, so raising
   * VERSION_2 forces a retest.
   */
  final static class ConfigHelper {
    private static final String VERSION = "version";

    private static final String ENCODE_COMPATIBILITY =
        "hardware_encode_compatibility:" + VERSION_2;

    private static final String ENCODE_ERROR_OCCUR =
        "hardware_encode_occur:" + VERSION_2;

    private static final String ENCODE_TIMEOUT =
        "hardware_encode_timeout:" + VERSION_2;

    private static final String ENCODE_CRASH_REPORTED =
        "hardware_encode_crash_reported:" + VERSION_2;

    static {
      // Runs the first time ConfigHelper is used. If the stored version differs from VERSION_2 (1
      // when absent), all encode_config entries are cleared and the cache file is deleted. This
      // block reads mContext, so the context must be set before ConfigHelper is first touched.
      final SharedPreferences pref = getPreferences();
      int version = pref.getInt(VERSION, 1);
      if (version != VERSION_2) {
        pref.edit().clear().putInt(VERSION, VERSION_2).commit();
        Log.v(TAG, "version changed clear result");
        getTestCacheFile().delete();
      }
    }

    static Boolean getEncodeCompatibilityTestResult() {
      SharedPreferences pref = getPreferences();
      // The contains check separates "never tested" (null) from a stored false.
      if (pref.contains(ENCODE_COMPATIBILITY)) {
        return pref.getBoolean(ENCODE_COMPATIBILITY, false);
      } else {
        return null;
      }
    }

    static void setEncodeCompatibilityTestResult(boolean success) {
      getPreferences().edit().putBoolean(ENCODE_COMPATIBILITY, success).commit();
      // Mirrors the result into the enabled setting that isHardwareEncodeEnabled reads.
      setHardwareEncodeEnabled(mContext.get(), success);
    }

    static boolean isEncodeErrorOccur() {
      return getPreferences().getBoolean(ENCODE_ERROR_OCCUR, false);
    }

    static void setEncodeErrorOccur() {
      getPreferences().edit().putBoolean(ENCODE_ERROR_OCCUR, true).commit();
    }

    static boolean isEncodeTimeout() {
      return getPreferences().getBoolean(ENCODE_TIMEOUT, false);
    }

    static void setEncodeTimeout() {
      getPreferences().edit().putBoolean(ENCODE_TIMEOUT, true).commit();
    }

    static boolean isEncodeCrashReported() {
      return getPreferences().getBoolean(ENCODE_CRASH_REPORTED, false);
    }

    static void setEncodeCrashReported() {
      getPreferences().edit().putBoolean(ENCODE_CRASH_REPORTED, true).commit();
    }

    static boolean isWaitHardwareStop() {
      // The process name in the key gives each process its own flag. If the name lookup returns
      // null, the key starts with "null".
      String key = getProcessName(mContext.get()) + VERSION_2 + "wait_stop";
      return getPreferences().getBoolean(key, false);
    }

    static void setWaitHardwareStop(boolean stop) {
      String key = getProcessName(mContext.get()) + VERSION_2 + "wait_stop";
      getPreferences().edit().putBoolean(key, stop).commit();
    }

    static boolean isWaitHardwareTestStop() {
      String key = getProcessName(mContext.get()) + VERSION_2 + "wait_test_stop";
      return getPreferences().getBoolean(key, false);
    }

    static void setWaitHardwareTestStop(boolean stop) {
      String key = getProcessName(mContext.get()) + VERSION_2 + "wait_test_stop";
      getPreferences().edit().putBoolean(key, stop).commit();
    }

    private static SharedPreferences getPreferences() {
      // MODE_MULTI_PROCESS lets flags committed by one process be read by another; the deprecation
      // warning is suppressed at class level.
      return mContext.get().getSharedPreferences("encode_config", Context.MODE_MULTI_PROCESS);
    }

    private static String sProcessName;

    private static String getProcessName(Context context) {
      // Only a successful lookup is cached, so a failed lookup returns null and is retried on the
      // next call.
      if (!TextUtils.isEmpty(sProcessName)) return sProcessName;
      final int pid = android.os.Process.myPid();
      try {
        ActivityManager manager
            = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
          final List<ActivityManager.RunningAppProcessInfo> processInfoList = manager
              .getRunningAppProcesses();
          if (processInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo process : processInfoList) {
              if (process.pid == pid) {
                sProcessName = process.processName;
                return sProcessName;
              }
            }
          }
        }
      } catch (Exception ignore) {
        ignore.printStackTrace();
      }
      return null;
    }
  }

  public static void startCheck(Context context) {
    // Only the first call does any work, and later contexts are ignored.
    if (mContext == null) {
      mContext = new WeakReference<>(context.getApplicationContext());

      // Read before setHardwareEncodeStartState overwrites the flag. A true value means the last
      // run set the start state and never cleared it.
      sHasUnCatchedCrashWhenHardwareRecording = ConfigHelper.isWaitHardwareStop();

      // The crash is logged once across launches, because crash_reported is stored permanently.
      if (ConfigHelper.isWaitHardwareStop() && !ConfigHelper.isEncodeCrashReported()) {
        HardwareEncodeCompatibilityLogger.onCrashHappenedWhenRecording();
        ConfigHelper.setEncodeCrashReported();
      }

      // The wait_test_stop flag is set when the test thread starts and cleared after the test
      // finishes. If it is still set at startup, the previous test never finished, so it is stored
      // as a failure and the flag is cleared.
      if (ConfigHelper.isWaitHardwareTestStop()) {
        ConfigHelper.setWaitHardwareTestStop(false);
        ConfigHelper.setEncodeCompatibilityTestResult(false);
        onFailed(new Exception("uncatched crash when tesing"), -1);
      }

      Log.v(TAG, "test_ready");

      // The test runs on its own threads, so this start/stop pair sets wait_stop and clears it
      // right after the threads start, not when the test ends.
      setHardwareEncodeStartState();
      testHardwareEncodeCompatibility();
      setHardwareEncodeStopState();
    }
  }

}

// Stand-in for the crash reporter bundled (relocated) in the closed face verification SDK.
package com.tencent.bugly.webank.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Crash reporting for the face SDK. Reports go to the vendor's crash server, which is not
 * available: this stand-in installs a handler for uncaught exceptions that asks the strategy's
 * callback for the extra data, logs the crash with it and the user data, and hands the exception
 * on to the handler that was there before.
 */
public class CrashReport {

    private static final String TAG = "CrashReport";
    private static final Map<String, String> USER_DATA = new ConcurrentHashMap<>();
    private static final Map<String, String> SDK_EXTRA = new ConcurrentHashMap<>();
    private static volatile boolean installed;

    public static void setSdkExtraData(Context context, String appId, String version) {
        SDK_EXTRA.put(appId, version);
    }

    public static void putUserData(Context context, String key, String value) {
        USER_DATA.put(key, value);
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean debug, final UserStrategy strategy) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Object extra = null;
                if (strategy != null && strategy.callback != null) {
                    try {
                        extra = strategy.callback.onCrashHandleStart(0, e.getClass().getName(),
                                String.valueOf(e.getMessage()), Log.getStackTraceString(e));
                    } catch (RuntimeException callbackFailure) {
                        extra = callbackFailure;
                    }
                }
                Log.e(TAG, "crash in " + (strategy != null ? strategy.appPackageName : "") + " sdk=" + SDK_EXTRA
                        + " user=" + USER_DATA + " extra=" + extra, e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    public static class UserStrategy {
        CrashHandleCallback callback;
        String appChannel;
        String appPackageName;
        String appVersion;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }

    public abstract static class CrashHandleCallback {
        public abstract Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack);
    }
}

// Stand-in for the vendor log library's KLogImpl (com.kwai.logger, closed, not on any registry):
// an ILog that writes each event, report and crash it receives as a line to logcat (tag "KLog"), and
// hands each report on to the SDK's event log (KanasHelper.reportData);
// onAppCreate installs its crash capture as the default uncaught-exception handler, which logs the
// crash and hands it on to the handler it replaced.
package com.kwai.logger;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.kwai.common.internal.log.ILog;
import com.kwai.component.kanas.KanasHelper;
import com.kwai.component.kanas.LogData;

import java.util.Map;

public class KLogImpl implements ILog {

    static final String TAG = "KLog";

    private String channel = "";
    private String userId = "";

    @Override
    public void onAppCreate(Application application, String channel) {
        this.channel = channel == null ? "" : channel;
        LogInitializer.init(application);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                logException(thread, ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    @Override
    public void onLogin(String gameId) {
        userId = gameId == null ? "" : gameId;
    }

    @Override
    public void logCustom(String event, Map<String, String> values) {
        line("custom", event, values);
    }

    @Override
    public void logLogin(String action, Map<String, String> values) {
        line("login", action, values);
    }

    @Override
    public void logPay(String action, Map<String, String> values) {
        line("pay", action, values);
    }

    @Override
    public void report(LogData logData) {
        line("report", logData.getAction(), logData.toJson());
        KanasHelper.reportData(logData);
    }

    @Override
    public void logException(Thread thread, Throwable ex) {
        Log.e(TAG, prefix("crash") + (thread == null ? "" : thread.getName()), ex);
    }

    /**
     * A crash reported by a game engine (LogImpl calls it by reflection).
     */
    public void logException(int type, String errorClass, String errorMessage, String allText,
            Map<String, String> values) {
        line("crash" + type, errorClass + ": " + errorMessage, allText + " " + values);
    }

    @Override
    public int getMinSupport() {
        return Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    private void line(String kind, String name, Object values) {
        Log.i(TAG, prefix(kind) + name + " " + values);
    }

    private String prefix(String kind) {
        return "[" + LogInitializer.packageName() + "|" + channel + "|" + userId + "][" + kind + "] ";
    }
}

/*
 * A static logging facade that writes tagged messages to a local SDK log file through MyLog and
 * forwards analytics events and crash data to an ILog backend, which is always LogImpl here. init
 * must run first: it sets the backend, builds the file logger and then starts GameLog. Messages
 * logged before the file logger exists are buffered in sCacheLog under the Flog class lock, and
 * cleanCacheLog replays them once initMyLog sets sHasInitLocalLog. Crash calls that take a
 * platform code use the backend only when it implements ILog.ICrash; otherwise they fall back to
 * debug-only output.
 */
package com.kwai.common.internal.log;

import android.app.Application;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.report.SDKReport;
import com.kwai.common.plugins.router.KwaiUserDispatcher;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.component.kanas.LogData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class Flog {

    public static final String TAG = "All_";
    private static ILog sLog;
    /**
     * Holds pairs of level and "tag:msg" text written before the file logger is ready. It is
     * guarded by the Flog class lock and emptied once by cleanCacheLog.
     */
    private static List<Pair<ILog.LogLevel, String>> sCacheLog = new ArrayList<>(2);
    /**
     * Volatile so the unlocked fast-path read in writeLog sees the value set by initMyLog on
     * another thread.
     */
    private static volatile boolean sHasInitLocalLog;
    private static MyLog sMyLog;

    /**
     * Order matters: initMyLog flushes the pending cache, and GameLog then builds its own separate
     * file logger.
     */
    public static void init(Application application) {
        sLog = LogImpl.getInstance();
        initMyLog(application);
        GameLog.init(application);
    }

    private static void initMyLog(Context context) {
        MyLogConfig config = new MyLogConfig(DataUtil.getSDKLogDir(context), context.getPackageName());
        // 7*24*3600*1000 = 604,800,000 ms (seven days), which still fits in an int. 15*1024*1024 =
        // 15,728,640 bytes. Logcat tracing is on only when the "All_" tag is loggable at DEBUG.
        config.setFileKeepPeriod(7 * 24 * 3600 * 1000)
                .setFileBlockSize(15 * 1024 * 1024)
                .setMaxFileBlockCount(2)
                .setEnableLogcatTracer(Log.isLoggable("All_", Log.DEBUG))
                .setFileMaxSize(15 * 1024 * 1024);
        sMyLog = new MyLog(config, context, true);
        // The flag is set after sMyLog is assigned, so any writer that sees true finds a non-null
        // logger. Entries queued earlier are then drained.
        sHasInitLocalLog = true;
        cleanCacheLog();
    }

    public static void onLogin() {
        if (sLog != null) {
            sLog.onLogin(KwaiUserDispatcher.getInstance().getGameId());
        }
    }

    public static void initLog(Application application, String channel) {
        if (sLog != null) {
            sLog.onAppCreate(application, channel);
        }
    }

    public static void initCrash(Application application) {
        // The instanceof test is already false for null. Only a LogImpl backend gets crash setup,
        // but the last-crash report runs on a background thread in every case.
        if (sLog != null && sLog instanceof LogImpl) {
            ((LogImpl) sLog).onInitCrash(application);
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                SDKReport.reportLastCrash();
            }
        });
    }


    public static void logCustom(String event, Map<String, String> values) {
        if (sLog != null) {
            sLog.logCustom(event, values);
        }
    }

    public static void logLogin(String schedule, Map<String, String> values) {
        if (sLog != null) {
            sLog.logLogin(schedule, values);
        }
    }

    public static void logPay(String schedule, Map<String, String> values) {
        if (sLog != null) {
            sLog.logPay(schedule, values);
        }
    }

    public static void logException(Throwable throwable) {
        // Debug aid only: prints a wrapping Throwable so the stack shows where logException was
        // called from.
        if (Log.isLoggable("All_", Log.DEBUG)) {
            new Throwable("All_", throwable).printStackTrace();
        }
        if (sLog != null) {
            sLog.logException(Thread.currentThread(), throwable);
        } else if (KwaiGameConstant.DEBUG) {
            Log.e("ALL_", throwable.getMessage() + "");
        }
    }

    public static void logException(int crashPlatform, String name, String reason, String stack) {
        // Passes a null values map. Backends that do not implement ICrash get logcat output in
        // DEBUG builds only.
        if (sLog instanceof ILog.ICrash) {
            ((ILog.ICrash) sLog).logException(crashPlatform, name, reason, stack, null);
        } else if (KwaiGameConstant.DEBUG) {
            Log.e("ALL_", name + " " + reason + " " + stack);
        }
    }

    public static void logException(int crashPlatform, String name, String reason, String stack, Map<String, String> values) {
        if (sLog instanceof ILog.ICrash) {
            ((ILog.ICrash) sLog).logException(crashPlatform, name, reason, stack, values);
        } else if (KwaiGameConstant.DEBUG) {
            Log.e("ALL_", name + " " + reason + " " + stack);
        }
    }

    public static void logCrash(ILog.LogLevel priority, String msg) {
        // Without an ICrash backend, DEBUG builds write to the local file instead. The line is
        // silently dropped if the file logger is not yet built.
        if (sLog instanceof ILog.ICrash) {
            ((ILog.ICrash) sLog).crashLog(priority, msg);
        } else if (KwaiGameConstant.DEBUG) {
            gotoMyLog(priority, msg);
        }
    }


    /**
     * VERSION is the lowest level and maps to MyLog.v.
     */
    public static void v(String tag, String msg) {
        writeLog(ILog.LogLevel.VERSION, tag, msg);
    }

    public static void d(String tag, String msg) {
        writeLog(ILog.LogLevel.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        writeLog(ILog.LogLevel.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeLog(ILog.LogLevel.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        writeLog(ILog.LogLevel.ERROR, tag, msg);
    }

    public static void a(String tag, String msg) {
        writeLog(ILog.LogLevel.ASSERT, tag, msg);
    }

    private static void writeLog(ILog.LogLevel priority, String tag, String msg) {
        // Every message reaches logcat under the caller's tag right away, even when the file copy
        // is only being buffered.
        Log.d(tag, msg);
        // File entries use the fixed TAG, with the caller's tag moved into the text. For example,
        // tag "Pay" and msg "ok" become "Pay:ok".
        msg = tag + ":" + msg;
        // The flag is checked again under the lock, so a message cannot be added after
        // cleanCacheLog has drained the list. Such a message would never be written.
        if (!sHasInitLocalLog) {
            synchronized (Flog.class) {
                if (!sHasInitLocalLog) {
                    sCacheLog.add(Pair.create(priority, msg));
                    return;
                }
            }
        }
        gotoMyLog(priority, msg);
    }

    private static void gotoMyLog(ILog.LogLevel priority, String msg) {
        if (sMyLog == null) {
            return;
        }
        switch (priority) {
            case VERSION:
                sMyLog.v(TAG, msg);
                break;
            case INFO:
                sMyLog.i(TAG, msg);
                break;
            case DEBUG:
                sMyLog.d(TAG, msg);
                break;
            case WARN:
                sMyLog.w(TAG, msg);
                break;
            case ERROR:
                sMyLog.e(TAG, msg);
                break;
            // ASSERT is written at info level.
            case ASSERT:
                sMyLog.i(TAG, msg);
                break;
        }
    }

    public static void report(LogData logData) {
        // Before the local log is ready, a JSON copy of the report is queued as an INFO line. The
        // report is forwarded to the backend either way.
        if (!sHasInitLocalLog) {
            synchronized (Flog.class) {
                sCacheLog.add(Pair.create(ILog.LogLevel.INFO, "Report :" + logData.toJson()));
            }
        }
        if (sLog != null) {
            sLog.report(logData);
        }

    }

    private static void cleanCacheLog() {
        synchronized (Flog.class) {
            // Replays the queue in insertion order while holding the same lock writers use, then
            // empties it.
            if (sHasInitLocalLog && sCacheLog != null && sCacheLog.size() > 0) {
                for (Pair<ILog.LogLevel, String> pair : sCacheLog) {
                    gotoMyLog(pair.first, pair.second);
                }
                sCacheLog.clear();
            }
        }
    }

    public static void encode(String text) {
        try {
            // Uses the platform default charset. Base64.DEFAULT inserts line breaks into long
            // output. A null text throws NullPointerException, which is caught, so nothing is
            // logged.
            String encodeText = Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
            d("MSG", encodeText);
        } catch (Exception ex) {
            return;
        }
    }

}

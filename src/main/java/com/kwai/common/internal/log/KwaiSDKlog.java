/*
 * A static facade with an injected ILog backend. It writes "tag:msg" lines to the local SDK log
 * file through MyLog and forwards reports and crash data to the backend. init stores the backend,
 * calls its onAppCreate with the application and the configured channel, and then builds the file
 * logger, which flushes messages cached beforehand. Writes before that point are buffered under
 * the KwaiSDKlog class lock. Unlike Flog, plain messages are not echoed to logcat.
 */
package com.kwai.common.internal.log;

import android.app.Application;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.report.KwaiGameSDKReport;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.component.kanas.LogData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KwaiSDKlog {


    public static final String TAG = "All_";
    private static ILog sLog;
    private static List<Pair<ILog.LogLevel, String>> sCacheLog = new ArrayList<>(2);
    private static volatile boolean sHasInitLocalLog;
    private static MyLog sMyLog;

    /**
     * onAppCreate runs before the file logger exists, so anything logged during it is cached and
     * replayed afterwards. A null iLog throws here.
     */
    public static void init(Context context, ILog iLog) {
        sLog = iLog;
        iLog.onAppCreate((Application) context.getApplicationContext(), CommonConfig.getInstance().getChannel());
        initMyLog(context);
    }

    private static void initMyLog(Context context) {
        MyLogConfig config = new MyLogConfig(DataUtil.getSDKLogDir(context), context.getPackageName());
        // Seven days is 604,800,000 ms, and each limit is 15,728,640 bytes. Logcat tracing follows
        // whether "All_" is loggable at DEBUG.
        config.setFileKeepPeriod(7 * 24 * 3600 * 1000)
                .setFileBlockSize(15 * 1024 * 1024)
                .setMaxFileBlockCount(2)
                .setEnableLogcatTracer(Log.isLoggable("All_", Log.DEBUG))
                .setFileMaxSize(15 * 1024 * 1024);
        sMyLog = new MyLog(config, context, true);
        // Set after sMyLog so readers of the volatile flag find the logger assigned. The cache is
        // drained right after.
        sHasInitLocalLog = true;
        cleanCacheLog();
    }

    public static void initLog(Application application) {
        // Crash setup applies only to a LogImpl backend. The previous crash is reported on a
        // background thread either way.
        if (sLog instanceof LogImpl) {
            ((LogImpl) sLog).onInitCrash(application);
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                KwaiGameSDKReport.reportLastCrash();
            }
        });
    }

    /**
     * With no backend, only the message is logged, and only in DEBUG builds. A null message prints
     * as "null".
     */
    public static void logException(Throwable throwable) {
        if (sLog != null) {
            sLog.logException(Thread.currentThread(), throwable);
        } else if (KwaiGameConstant.DEBUG) {
            Log.e("ALL_", throwable.getMessage() + "");
        }
    }

    public static void logException(int crashPlatform, String name, String reason, String stack) {
        // The values map is null in this overload.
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
        // Without an ICrash backend, DEBUG builds write to the local file. The line is dropped if
        // the file logger is not built yet.
        if (sLog instanceof ILog.ICrash) {
            ((ILog.ICrash) sLog).crashLog(priority, msg);
        } else if (KwaiGameConstant.DEBUG) {
            gotoMyLog(priority, msg);
        }
    }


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

    public static void writeLog(ILog.LogLevel priority, String tag, String msg) {
        // For example, tag "Pay" and msg "ok" become the file text "Pay:ok" under the fixed TAG.
        msg = tag + ":" + msg;
        // Checked twice so a message cannot be cached after cleanCacheLog has emptied the list.
        if (!sHasInitLocalLog) {
            synchronized (KwaiSDKlog.class) {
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
            // ASSERT is recorded at info level.
            case ASSERT:
                sMyLog.i(TAG, msg);
                break;
        }
    }

    public static void report(LogData logData) {
        // Before the local log is ready, a JSON copy is queued as an INFO line. The backend
        // receives the report regardless.
        if (!sHasInitLocalLog) {
            synchronized (KwaiSDKlog.class) {
                sCacheLog.add(Pair.create(ILog.LogLevel.INFO, "Report :" + logData.toJson()));
            }
        }
        if (sLog != null) {
            sLog.report(logData);
        }

    }

    private static void cleanCacheLog() {
        synchronized (KwaiSDKlog.class) {
            // Replays the queue in arrival order under the writers' lock, then empties it.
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
            // Uses the default charset and line-wrapped Base64. A null text throws
            // NullPointerException, which is swallowed.
            String encodeText = Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
            d("MSG", encodeText);
        } catch (Exception ex) {
            return;
        }
    }

}

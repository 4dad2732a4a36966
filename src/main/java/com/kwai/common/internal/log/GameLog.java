/*
 * A file logger for game-side messages, kept separate from the SDK log directory. Messages written
 * before init are buffered as {level, tag, msg} arrays and replayed in order once MyLog exists.
 * Retention period and maximum size come from KwaiGameLogClient when it was configured before
 * init; otherwise they default to seven days and 36 MB. Each message keeps its own tag, and an
 * empty tag becomes "All_".
 */
package com.kwai.common.internal.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class GameLog {
    /**
     * Entries are Object[]{level, tag, msg}. They are guarded by the KwaiSDKlog class lock, the
     * same monitor KwaiSDKlog uses for its own cache.
     */
    private static List<Object[]> sCacheLog = new ArrayList<>(2);
    private static volatile boolean sHasInitLocalLog;
    private static MyLog sMyLog;

    public static void init(Context application) {
        initMyLog(application);
    }

    private static void initMyLog(Context context) {
        MyLogConfig config = new MyLogConfig(DataUtil.getGameAppLogDir(context), context.getPackageName());
        // KwaiGameLogClient is read only here, so setter calls made after init do not change this
        // logger. 36*1024*1024 = 37,748,736 bytes.
        config.setFileKeepPeriod((KwaiGameLogClient.getConfig() != null) ? KwaiGameLogClient.getConfig().getFileKeepPeriod() : 7 * 24 * 3600 * 1000)
                .setFileBlockSize(36 * 1024 * 1024)
                .setMaxFileBlockCount(2)
                .setFileMaxSize((KwaiGameLogClient.getConfig() != null) ? KwaiGameLogClient.getConfig().getFileKeepSzie() : 36 * 1024 * 1024)
                .setEnableLogcatTracer(Log.isLoggable("All_", Log.DEBUG));

        sMyLog = new MyLog(config, context, false);
        sHasInitLocalLog = true;
        cleanCacheLog();
    }

    public static void writeLog(ILog.LogLevel priority, String msg) {
        writeLog(priority, "All_", msg);
    }


    public static void writeLog(ILog.LogLevel priority, String tag, String msg) {
        // Both null and "" tags fall back to "All_".
        if (TextUtils.isEmpty(tag)) {
            tag = "All_";
        }
        if (!sHasInitLocalLog) {
            // Rechecked under the lock so an entry cannot be appended after cleanCacheLog has
            // emptied the list.
            synchronized (KwaiSDKlog.class) {
                if (!sHasInitLocalLog) {
                    sCacheLog.add(new Object[]{priority, tag, msg});
                    return;
                }
            }
        }
        gotoMyLog(priority, tag, msg);
    }

    private static void gotoMyLog(ILog.LogLevel priority, String tag, String msg) {
        if (sMyLog == null) {
            return;
        }
        switch (priority) {
            case VERSION:
                sMyLog.v(tag, msg);
                break;
            case INFO:
                sMyLog.i(tag, msg);
                break;
            case DEBUG:
                sMyLog.d(tag, msg);
                break;
            case WARN:
                sMyLog.w(tag, msg);
                break;
            case ERROR:
                sMyLog.e(tag, msg);
                break;
            // ASSERT is written at info level.
            case ASSERT:
                sMyLog.i(tag, msg);
                break;
        }
    }

    private static void cleanCacheLog() {
        synchronized (KwaiSDKlog.class) {
            if (sHasInitLocalLog && sCacheLog != null && sCacheLog.size() > 0) {
                for (Object[] objects : sCacheLog) {
                    // The level is cast back from the array. String.valueOf turns a null message
                    // into "null".
                    gotoMyLog((ILog.LogLevel) objects[0], String.valueOf(objects[1]), String.valueOf(objects[2]));
                }
                sCacheLog.clear();
            }
        }
    }


}

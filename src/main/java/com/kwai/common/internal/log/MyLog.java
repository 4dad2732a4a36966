/*
 * Writes leveled log lines to logcat and to rolling files, and times named operations. The
 * constructor validates the MyLogConfig and builds one logcat tracer and one file tracer. Every
 * level method funnels into log, which checks the config's enable flags on each call and passes
 * level, thread and timestamp to the tracers. Levels are bit flags: 1 verbose, 2 debug, 4 info, 8
 * warn, 16 error. psInLevel and peInLevel form a start and end pair, linked by an integer code
 * kept in static maps.
 */
package com.kwai.common.internal.log;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.common.internal.log.model.FileTracer;
import com.kwai.common.internal.log.model.LogcatTracer;
import com.kwai.common.internal.log.model.TraceFormat;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MyLog {

    /**
     * These maps are static, so start times and names are shared by every MyLog instance, as is
     * the code counter.
     */
    private static ConcurrentMap<Integer, Long> START_TIMES = new ConcurrentHashMap<>(32);
    private static ConcurrentMap<Integer, String> ACTION_NAMES = new ConcurrentHashMap<>(32);
    /**
     * Starts at 1 and is incremented before use, so the first timing code is 2; shared by all
     * instances, so codes never repeat between them.
     */
    private static AtomicInteger sCodeGenerator = new AtomicInteger(1);

    /**
     * Tracers created in init and used by log; each instance has its own pair.
     */
    private LogcatTracer sLogcatTracer;
    private FileTracer sFileTracer;
    private MyLogConfig sConfig;

    /**
     * Throws when no config is set; called before the tracers are used.
     */
    private void checkInited() {
        if (sConfig == null) {
            throw new IllegalArgumentException("WTF! sConfig is null, please call init()");
        }
    }

    public MyLog(MyLogConfig config, Context context,
                 boolean enableSplitByProcessName) {
        sConfig = config;
        init(config, context, enableSplitByProcessName);
    }


    /**
     * 初始化
     *
     * @param config                  配置文件
     * @param enableSplitByProcessName 是否按进程名称区分日志文件
     */
    private void init(MyLogConfig config,
                      Context context, boolean enableSplitByProcessName) {
        // Checks run in order: null config, null root folder, then a null context only when
        // splitting by process name needs one; any failure throws IllegalArgumentException, so the
        // constructor fails.
        if (config == null) {
            throw new IllegalArgumentException("WTF！MyLogConfig is null");
        } else if (config.getLogFileRootFolder() == null) {
            throw new IllegalArgumentException("WTF！MyLogConfig.getLogFileRootFolder() is null");
        } else if (enableSplitByProcessName && context == null) {
            throw new IllegalArgumentException("WTF！context is null");
        } else {
            sConfig = config;
            checkInited();

            // With splitting off, or no colon in the process name, the prefix is "main", giving
            // the extension ".main.log" under default settings; a process "app:push" gives
            // ".push.log".
            String prefix = enableSplitByProcessName ? getPrefixFromCurrentProcessName(context) : "";
            if (TextUtils.isEmpty(prefix)) {
                prefix = "main";
            }

            FileTracerConfig fileConfig = new FileTracerConfig(sConfig.getLogFileRootFolder(),
                    sConfig.getMaxFileBlockCount(), sConfig.getFileBlockSize(),
                    sConfig.getFlushBuffSize(), "MyLog.FileTracer",
                    sConfig.getFlushTimeThreshold(), 10, "." + prefix + sConfig.getFileExt(), sConfig.getFileKeepPeriod(), sConfig.getFileMaxSize());
            sFileTracer = new FileTracer(sConfig.getLogLevel(), sConfig.isEnableFileTracer(),
                    TraceFormat.DEFAULT, fileConfig);

            sLogcatTracer = new LogcatTracer(sConfig.getLogLevel(), sConfig.isEnableLogcatTracer(),
                    sConfig.getLogcatTAG());

            // The root folder is created after the tracers are built, and a false result from
            // mkdirs is ignored.
            if (!sConfig.getLogFileRootFolder().exists()) {
                sConfig.getLogFileRootFolder().mkdirs();
            }
        }
    }

    /**
     * 从进程名称解析日志文件名称
     */
    private String getPrefixFromCurrentProcessName(Context context) {
        // Takes the text after the last colon; a name without a colon, or an empty one, gives an
        // empty string.
        String currentProcessName = TracerUtils.getCurrentProcessName(context);
        if (!TextUtils.isEmpty(currentProcessName)) {
            int pos = currentProcessName.lastIndexOf(":");
            if (pos > -1) {
                return currentProcessName.substring(pos + 1);
            }
        }
        return "";
    }

    /**
     * 清理非保留日志
     */
    public void cleanAllNonRetentionLogs(int[] reservedDays) {
        checkInited();

        sFileTracer.cleanAllNonRetentionDays(reservedDays);
    }

    @Deprecated
    /**
     * log
     */
    public void v(String msg) {
        log(1, "", msg, null);
    }

    @Deprecated
    /**
     * log
     */
    public void v(String tag, String msg) {
        log(1, tag, msg, null);
    }

    @Deprecated
    /**
     * log
     */
    public void v(Object[] msg) {
        // Elements are joined with commas via toString, so {"a", 1} logs "a,1".
        log(1, "", TextUtils.join(",", msg), null);
    }

    @Deprecated
    /**
     * log
     */
    public void v(String tag, Object[] msg) {
        log(1, tag, TextUtils.join(",", msg), null);
    }

    @Deprecated
    /**
     * log
     */
    public void i(String msg) {
        log(4, "", msg, null);
    }


    @Deprecated
    /**
     * log
     */
    public void i(String tag, String msg) {
        log(4, tag, msg, null);
    }

    /**
     * log
     */
    public void d(String msg) {
        log(2, "", msg, null);
    }

    /**
     * log
     */
    public void d(String tag, String msg) {
        log(2, tag, msg, null);
    }

    /**
     * log
     */
    public void w(String msg) {
        log(8, "", msg, null);
    }

    /**
     * log
     */
    public void w(String tag, String msg) {
        log(8, tag, msg, null);
    }

    /**
     * log
     */
    public void e(String msg, Throwable tr) {
        log(16, "", msg, tr);
    }

    /**
     * log
     */
    public void e(String tag, String msg, Throwable tr) {
        log(16, tag, msg, tr);
    }

    public void e(Throwable t) {
        // Logs only the throwable, with empty tag and message.
        log(16, "", "", t);
    }

    public void e(String msg) {
        log(16, "", msg, null);
    }

    public void e(String tag, String msg) {
        log(16, tag, msg, null);
    }

    /**
     * trace error
     */
    public void traceError(String tag, String msg, Throwable tr) {
        // Tag "net" becomes "[TRACE_ERROR][net]"; an empty or null tag leaves just
        // "[TRACE_ERROR]".
        if (!TextUtils.isEmpty(tag)) {
            log(16, "[TRACE_ERROR][" + tag + "]", msg, tr);
        } else {
            log(16, "[TRACE_ERROR]", msg, tr);
        }
    }

    @Deprecated
    /**
     * performance record start
     */
    public Integer psv(String msg) {
        return psInLevel(1, msg);
    }

    @Deprecated
    /**
     * performance record end
     */
    public void pev(Integer code) {
        peInLevel(1, code);
    }

    @Deprecated
    /**
     * performance record start
     */
    public Integer psi(String msg) {
        return psInLevel(4, msg);
    }

    @Deprecated
    /**
     * performance record end
     */
    public void pei(Integer code) {
        peInLevel(4, code);
    }

    /**
     * 日志
     *
     * @param level 等级
     * @param tag   标签
     * @param msg   消息
     * @param tr    异常
     */
    void log(int level, String tag, String msg, Throwable tr) {
        // Each tracer is skipped when its config flag is off; the flag is read from the config on
        // every call, so changing it on the config object later takes effect.
        checkInited();

        if (sConfig.isEnableLogcatTracer()) {
            sLogcatTracer.trace(level, Thread.currentThread(), System.currentTimeMillis(),
                    tag, msg, tr);
        }

        if (sConfig.isEnableFileTracer()) {
            sFileTracer.trace(level, Thread.currentThread(), System.currentTimeMillis(),
                    tag, msg, tr);
        }
    }

    /**
     * 启动并记录性能
     *
     * @param level 等级
     * @param msg   消息
     */
    Integer psInLevel(int level, String msg) {
        // Stores the start time and name under a fresh code and logs "<msg> starts" with tag
        // "perf"; msg must not be null, since ConcurrentHashMap rejects null values.
        Integer code = sCodeGenerator.incrementAndGet();

        START_TIMES.put(code, System.currentTimeMillis());
        ACTION_NAMES.put(code, msg);

        log(level, "perf", msg + " starts", null);

        return code;
    }

    /**
     * 结束以某一等级记录性能
     *
     * @param level 等级
     * @param code  代码
     */
    void peInLevel(int level, Integer code) {
        // An unknown or already ended code returns without logging; a null code throws, since
        // ConcurrentHashMap rejects null keys. Example: a start at 1000 ms and an end at 1250 ms
        // log "<msg> ends in 250 ms".
        if (!START_TIMES.containsKey(code)) {
            return;
        }

        long startTime = START_TIMES.remove(code);
        String msg = ACTION_NAMES.remove(code);
        long duration = System.currentTimeMillis() - startTime;

        log(level, "perf", msg + " ends in " + duration + " ms", null);
    }

    public void setEnableLogcatTracer(boolean isEnableLogcatTracer){
        checkInited();
        // Updates config and tracer together so log's flag check and the tracer agree.
        sConfig.setEnableLogcatTracer(isEnableLogcatTracer);
        sLogcatTracer.setEnabled(sConfig.isEnableLogcatTracer());
    }
}

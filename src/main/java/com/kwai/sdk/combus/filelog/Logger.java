/*
 * Static entry point for SDK logging that sends each call to a logcat tracer and a
 * BufferedFileTracer, both driven by one background HandlerThread. Until file logging is set up
 * and the backlog drained, log() copies the call into a pooled LogEntry and posts it to that
 * thread, which keeps it in pendingEntries. init posts the log folder to the front of the queue,
 * so the tracers are built before entries already waiting are handled. One second after the last
 * queued entry the backlog is dispatched and state becomes 2; after that log() calls the tracers
 * directly on the caller's thread.
 */
package com.kwai.sdk.combus.filelog;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.kwai.sdk.combus.util.AppUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Logger {

    public static boolean DEBUG = Log.isLoggable("kwaisdk", Log.DEBUG);
    /**
     * Read and changed only on the log thread, so the LinkedList needs no lock.
     */
    private static final List<LogEntry> pendingEntries = new LinkedList<>();
    /**
     * Written only on the log thread; volatile so callers see the switch to direct logging.
     */
    private volatile static byte state = 0; // STATE: 0 INIT, 1 DELAY, 2 FILE.
    private static LogcatTracer2 logcatTracer;
    private static BufferedFileTracer fileTracer;
    private static final HandlerThread logThread;
    private static final Handler handler;

    private static final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    File sdkSaveDir = (File) msg.obj;
                    setupFileLogging(sdkSaveDir, logThread);
                    state = 1;
                    // Arms the drain one second later; entries arriving meanwhile push it back.
                    handler.sendEmptyMessageDelayed(2, 1000L);
                    break;
                case 1:
                    // Each new entry cancels and re-arms the drain, so the backlog goes out only
                    // after a quiet second; before init (state 0) no drain is armed and entries
                    // wait.
                    handler.removeMessages(2);
                    LogEntry entry = (LogEntry) msg.obj;
                    pendingEntries.add(entry);
                    if (state > 0) {
                        handler.sendEmptyMessageDelayed(2, 1000L);
                    }
                    break;
                case 2:
                    flushPending();
                    // If more entries are still queued, state stays 1 and they re-arm the drain.
                    if (!handler.hasMessages(1)) {
                        state = 2;
                    }
                    break;
                case 3:
                    // Dispatches a single entry at once and returns it to the pool.
                    LogEntry en = (LogEntry) msg.obj;
                    dispatch(en.getLevel(), en.getThreadName(), en.getThreadId(), en.getTimestamp(),
                            en.getTag(), en.getMessage(), en.getThrowable());
                    LogBuffers.releaseItem(en);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    static {
        logThread = new LogThread();
        logThread.start();
        handler = new Handler(logThread.getLooper(), callback);
    }

    public static void log(int level, String tag, String message, Throwable throwable) {
        // In state 2 the tracers run on the caller's thread, with its name and id.
        if (state == 2) {
            if (logcatTracer != null) {
                logcatTracer.log(level, Thread.currentThread().getName(),
                        (int) Thread.currentThread().getId(),
                        System.currentTimeMillis(), tag, message, throwable
                );
            }
            if (fileTracer != null) {
                fileTracer.log(level, Thread.currentThread().getName(),
                        (int) Thread.currentThread().getId(),
                        System.currentTimeMillis(), tag, message, throwable
                );
            }
        } else {
            LogEntry entry = LogBuffers.obtainItem();
            // If the pool hands back null, the call is dropped.
            if (entry != null) {
                entry.set(level, tag, message, throwable, Thread.currentThread().getName(),
                        (int) Thread.currentThread().getId(), System.currentTimeMillis());
                enqueue(entry);
            }

        }
    }

    public static void verbose(String tag, String message) {
        log(1, tag, message, null);
    }

    public static void debug(String tag, String message) {
        log(2, tag, message, null);
    }

    public static void w(String tag, String message) {
        warn(tag, message);
    }

    public static void warn(String tag, String message) {
        // warn, w and error all log at Log.INFO.
        log(Log.INFO, tag, message, null);
    }


    public static void error(String tag, String message, Throwable throwable) {
        log(Log.INFO, tag, message, throwable);
    }

    public static void init(Application application) {
        Message message = handler.obtainMessage(0);
        message.obj = AppUtils.getLogDir(application);
        // Jumps ahead of messages already queued, so the tracers exist before those entries are
        // handled.
        handler.sendMessageAtFrontOfQueue(message);
    }

    static void enqueue(LogEntry entry) {
        Message message = handler.obtainMessage(1);
        message.obj = entry;
        handler.sendMessage(message);
    }

    static boolean hasPending() {
        return !pendingEntries.isEmpty();
    }

    /**
     * Dispatches entries in arrival order, returning each to the pool and removing it, then logs
     * the count; three waiting entries give three lines followed by "handle pending count = 3".
     */
    static void flushPending() {
        if (hasPending()) {
            int count = pendingEntries.size();
            Iterator<LogEntry> itr = pendingEntries.iterator();
            LogEntry entry;
            while (itr.hasNext()) {
                entry = itr.next();
                if (entry != null) {
                    dispatch(entry.getLevel(), entry.getThreadName(), entry.getThreadId(), entry.getTimestamp(),
                            entry.getTag(), entry.getMessage(), entry.getThrowable());
                    LogBuffers.releaseItem(entry);
                    itr.remove();
                }
            }
            dispatch(2, Thread.currentThread().getName(), (int) Thread.currentThread().getId(), System.currentTimeMillis(),
                    null, "handle pending count = " + count, null);
        }
    }

    static void setupFileLogging(File logDir, HandlerThread thread) {
        final LogFileConfig logFileConfig = new LogFileConfig(logDir);
        // Both tracers get level 7; the logcat one is enabled only when DEBUG, which is read once
        // at class load.
        fileTracer = new BufferedFileTracer(7, true, logFileConfig, thread);
        logcatTracer = new LogcatTracer2(7, DEBUG, "KWAI_SDK");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
    }

    static void dispatch(int level, String threadName, int threadId, long timestamp, String tag, String message, Throwable throwable) {
        if (logcatTracer != null) {
            logcatTracer.log(level, threadName, threadId, timestamp, tag, message, throwable);
        }
        if (fileTracer != null) {
            fileTracer.log(level, threadName, threadId, timestamp, tag, message, throwable);
        }
    }
    static class LogThread extends HandlerThread {

        public LogThread() {
            super("my_log_async", Process.THREAD_PRIORITY_BACKGROUND);
        }

        @Override
        public void run() {
            try {
                // Any Throwable escaping the looper is caught, ending the thread without crashing
                // the process.
                super.run();
            } catch (Throwable e) {

            }
        }
    }


}

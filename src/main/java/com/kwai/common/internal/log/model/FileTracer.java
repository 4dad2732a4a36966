/*
 * Plugs a BufferedFileTracer into MyLog's Tracer: Tracer.trace filters by level and enabled flag,
 * doTrace formats the line with the TraceFormat, and the inner Writer appends it. The constructor
 * starts a dedicated HandlerThread for the writer before any line can arrive.
 * cleanAllNonRetentionDays separately deletes dated log folders outside a set of kept days.
 */
package com.kwai.common.internal.log.model;

import android.os.HandlerThread;

import com.kwai.common.internal.log.FileTracerConfig;
import com.kwai.common.internal.log.Tracer;
import com.kwai.sdk.combus.filelog.BufferedFileTracer;
import com.kwai.sdk.combus.filelog.LogFileConfig;

import java.io.File;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * MyLog's file sink: formats each line with its TraceFormat and hands it to the newer stack's
 * BufferedFileTracer, which buffers it and writes it on its own thread.
 */
public class FileTracer extends Tracer {

    private final TraceFormat format;
    private final FileTracerConfig config;
    private final Writer writer;

    public FileTracer(int level, boolean enabled, TraceFormat format, FileTracerConfig config) {
        setTraceLevel(level);
        setEnabled(enabled);
        this.format = format;
        this.config = config;
        HandlerThread thread = new HandlerThread(config.getThreadName(), config.getThreadPriority());
        thread.start();
        writer = new Writer(config.getLogFileConfig(), thread);
    }

    @Override
    protected void doTrace(int level, String threadName, long threadId, long uts, String tag,
            String message, Throwable t) {
        doTrace(format.format(level, threadName, threadId, uts, tag, message, t));
    }

    @Override
    protected void doTrace(String str) {
        writer.add(str);
    }

    /**
     * Deletes the day folders except today's and those {@code reservedDays} days back (1 =
     * yesterday).
     */
    public void cleanAllNonRetentionDays(int[] reservedDays) {
        // Keys are local-midnight millis from dayStart, and a folder matches only when
        // parseDirDate yields that same value; reservedDays {1, 2} keeps today, yesterday and the
        // day before.
        Set<Long> keep = new HashSet<>();
        keep.add(dayStart(0));
        if (reservedDays != null) {
            for (int day : reservedDays) {
                keep.add(dayStart(day));
            }
        }
        File[] dirs = config.getLogFileConfig().getLogDir().listFiles();
        // listFiles gives null when the log folder is missing or unreadable, so there is nothing
        // to delete.
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            long time = LogFileConfig.parseDirDate(dir);
            // Plain files and names that parse to 0 or less are left alone.
            if (dir.isDirectory() && time > 0 && !keep.contains(time)) {
                LogFileConfig.deleteRecursively(dir);
            }
        }
    }

    private static long dayStart(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysBack);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static class Writer extends BufferedFileTracer {
        Writer(LogFileConfig config, HandlerThread thread) {
            // 31 sets all five level bits (1|2|4|8|16) and enables the writer, since Tracer.trace
            // has already filtered the line.
            super(31, true, config, thread);
        }

        void add(String line) {
            append(line);
        }
    }
}

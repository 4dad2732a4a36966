package com.kwai.common.internal.log;

import com.kwai.sdk.combus.filelog.LogFileConfig;

import java.io.File;

/**
 * Settings of MyLog's file tracer. The writing is the newer stack's BufferedFileTracer, which keeps
 * one file a day under the root folder and removes days older than the keep period; the block
 * count and sizes are taken for the callers' sake and not enforced by it.
 */
public class FileTracerConfig {

    private final LogFileConfig logFileConfig;
    private final String threadName;
    private final int threadPriority;

    public FileTracerConfig(File rootFolder, int maxBlockCount, int blockSize, int flushBuffSize,
            String threadName, long flushTimeThreshold, int threadPriority, String fileExt,
            long keepPeriod, long maxSize) {
        this.logFileConfig = new LogFileConfig(rootFolder, flushBuffSize, flushTimeThreshold, fileExt,
                keepPeriod);
        this.threadName = threadName;
        this.threadPriority = threadPriority;
    }

    public LogFileConfig getLogFileConfig() {
        return logFileConfig;
    }

    public String getThreadName() {
        return threadName;
    }

    public int getThreadPriority() {
        return threadPriority;
    }
}

package com.kwai.common.internal.log.model;

import com.kwai.sdk.combus.filelog.LogFormatter;

/**
 * Formats a file log line; DEFAULT is the newer stack's LogFormatter layout with the thread
 * shown in place of the source position.
 */
public class TraceFormat {

    public static final TraceFormat DEFAULT = new TraceFormat();

    public String format(int level, String threadName, long threadId, long uts, String tag,
            String message, Throwable t) {
        return LogFormatter.DEFAULT.format(level, threadName, threadId, uts, tag, message, t);
    }
}

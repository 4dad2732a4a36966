package com.kwai.common.internal.log.model;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.sdk.combus.filelog.LogFormatter;

/**
 * Formats a file log line: MyLog's level (V, D, I, W, E for the flags 1 to 16), the time as the
 * newer stack's LogFormatter writes it, pid, thread, tag and message, then any stack trace.
 */
public class TraceFormat {

    public static final TraceFormat DEFAULT = new TraceFormat();

    public String format(int level, String threadName, long threadId, long uts, String tag,
            String message, Throwable t) {
        StringBuilder builder = new StringBuilder()
                .append(levelName(level)).append('/').append(LogFormatter.formatTime(uts))
                .append(" [").append(Process.myPid()).append("][").append(threadName).append(':')
                .append(threadId).append(']');
        if (!TextUtils.isEmpty(tag)) {
            builder.append('[').append(tag).append(']');
        }
        builder.append(' ').append(message).append('\n');
        if (t != null) {
            builder.append(Log.getStackTraceString(t)).append('\n');
        }
        return builder.toString();
    }

    private static String levelName(int level) {
        switch (level) {
            case 1:
                return "V";
            case 2:
                return "D";
            case 4:
                return "I";
            case 8:
                return "W";
            case 16:
                return "E";
            default:
                return "-";
        }
    }
}

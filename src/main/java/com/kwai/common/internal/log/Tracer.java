package com.kwai.common.internal.log;

/**
 * A log sink of MyLog: passes a line on to doTrace when the tracer is enabled and its level mask
 * (bit flags 1 verbose .. 16 error) holds the line's level.
 */
public abstract class Tracer {

    private volatile int traceLevel = 1 | 2 | 4 | 8 | 16;
    private volatile boolean enabled = true;

    public void setTraceLevel(int traceLevel) {
        this.traceLevel = traceLevel;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void trace(int level, Thread thread, long uts, String tag, String msg, Throwable t) {
        if (enabled && (traceLevel & level) != 0) {
            doTrace(level, thread.getName(), thread.getId(), uts, tag, msg, t);
        }
    }

    protected abstract void doTrace(int level, String threadName, long threadId, long uts, String tag,
            String message, Throwable t);

    protected abstract void doTrace(String str);
}

/*
 * Carries one log call's fields so it can be queued to the log thread and reused from a pool. set
 * fills every field; reset clears them and marks the entry free through inUse.
 */
package com.kwai.sdk.combus.filelog;

import java.util.concurrent.atomic.AtomicBoolean;

class LogEntry {
    private int level;
    private String tag;
    private String message;
    private Throwable throwable;
    private String threadName;
    /**
     * -1 marks no thread id; reset restores it.
     */
    private int threadId = -1;
    private long timestamp;

    /**
     * True means free to take: ObjectPool claims an entry by flipping it from true to false, and
     * reset sets it back to true.
     */
    final AtomicBoolean inUse = new AtomicBoolean(true);

    public LogEntry() {
    }

    public void set(int level, String tag, String message, Throwable throwable, String threadName, int threadId, long timestamp) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
        this.threadName = threadName;
        this.threadId = threadId;
        this.timestamp = timestamp;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getThreadName() {
        return threadName;
    }

    public int getThreadId() {
        return threadId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    void reset() {
        set(0, null, null, null, null, -1, 0L);
        inUse.set(true);
    }
}

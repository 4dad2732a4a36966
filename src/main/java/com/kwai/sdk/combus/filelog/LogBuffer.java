/*
 * Wraps a StringBuilder that LogBufferPool hands out. Its inUse flag is true when the buffer is
 * free to be claimed, and reset empties the builder and marks it free again.
 */
package com.kwai.sdk.combus.filelog;

import java.util.concurrent.atomic.AtomicBoolean;

public class LogBuffer {
    AtomicBoolean inUse = new AtomicBoolean(true);
    private StringBuilder builder;

    LogBuffer(int capacity) {
        builder = new StringBuilder(capacity);
    }

    public StringBuilder getBuilder() {
        return builder;
    }

    void reset() {
        builder.setLength(0);
        inUse.set(true);
    }
}

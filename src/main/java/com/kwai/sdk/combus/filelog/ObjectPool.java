/*
 * Hands out LogEntry objects from a fixed ring of slots, chosen round-robin by an atomic counter.
 * A slot's entry is created on first use, and a taker must flip its inUse flag from true to false,
 * so two threads cannot get the same pooled entry. recycle resets an entry, making it available
 * again.
 */
package com.kwai.sdk.combus.filelog;

import java.util.concurrent.atomic.AtomicInteger;

class ObjectPool {
    private LogEntry[] entries;
    private AtomicInteger counter;

    public ObjectPool(int poolSize) {
        // Power-of-two check: 8 & 7 is 0 and passes, 6 & 5 is 4 and fails.
        if ((poolSize & poolSize - 1) != 0) {
            throw new AssertionError("The poolSize is not 2^n.");
        }
        this.counter = new AtomicInteger(0);
        this.entries = new LogEntry[poolSize];
    }

    public void recycle(LogEntry entry) {
        entry.reset();
    }

    public LogEntry acquire() {
        return acquireFrom(0, entries.length);
    }

    LogEntry acquireFrom(int from, int end) {
        int c = counter.getAndIncrement();
        // Keeps the counter small: past 65536 it is reset to 0 unless another thread moved it
        // first, and past 131072 it is forced to 0.
        if (c > 65536) {
            counter.compareAndSet(c, 0);
            if (c > 65536 * 2) {
                counter.set(0);
            }
        }
        // Masking equals c mod length for a power of two; with 16 slots, c = 37 selects slot 5.
        LogEntry entry = entries[c & entries.length - 1];
        if (entry == null) {
            entry = new LogEntry();
            entries[c & entries.length - 1] = entry;
            // A fresh entry is marked taken before it is returned.
            entry.inUse.set(false);
            return entry;
        } else {
            if (entry.inUse.compareAndSet(true, false)) {
                return entry;
            } else if (end > 0 && from < end) {
                return acquireFrom(from + 1, end);
            } else {
                return new LogEntry();
            }
        }
    }
}

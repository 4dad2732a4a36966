/*
 * Keeps a fixed ring of LogBuffers, created lazily and picked by a rising counter. obtain claims a
 * slot's buffer by flipping inUse from true to false, and recycle flips it back through reset.
 */
package com.kwai.sdk.combus.filelog;

import java.util.concurrent.atomic.AtomicInteger;

class LogBufferPool {
  private LogBuffer[] buffers = null;
  private AtomicInteger indexCounter = new AtomicInteger(0);

  public LogBufferPool(int capacity) {
    buffers = new LogBuffer[capacity];
  }

  public void recycle(LogBuffer buffer) {
    buffer.reset();
  }

  public LogBuffer obtain(int capacity) {
    return obtainFrom(0, buffers.length, capacity);
  }

  LogBuffer obtainFrom(int index, int max, int capacity) {
    final int ic = indexCounter.getAndIncrement();
    // Wraps the counter back to 0 once it passes 65536. The CAS can lose to other threads, so past
    // 131072 the counter is reset without a check.
    if (ic > 65536) {
      indexCounter.compareAndSet(ic, 0);
      if (ic > 131072) {
        indexCounter.set(0);
      }
    }
    LogBuffer buffer = null;
    // The mask needs a power-of-two array length: with 8 slots, counter 13 gives 13 & 7 = 5.
    int idx = ic & (buffers.length - 1);
    buffer = buffers[idx];
    if (buffer == null) {
      buffer = new LogBuffer(capacity);
      buffers[idx] = buffer;
      buffer.inUse.set(false);
      return buffer;
    }
    if (buffer.inUse.compareAndSet(true, false)) {
      return buffer;
    }
    // If the slot is taken, the next counter value is tried. With 8 slots there are up to nine
    // checks, after which a fresh buffer is returned that is never stored in the ring.
    if (max > 0 && index < max) {
      return obtainFrom(index + 1, max, capacity);
    }
    return new LogBuffer(capacity);
  }
}

/*
 * Filters log calls before they reach a concrete sink: log() does nothing when the tracer is
 * disabled, and otherwise forwards a call to the subclass's writeLog only when its level bits are
 * all present in the tracer's level mask. The mask and the enabled flag are volatile, so another
 * thread can change them while logging runs.
 */
package com.kwai.sdk.combus.filelog;

public abstract class AbstractTracer {
  /**
   * The mask of accepted levels. The default 7 covers the single bits 1, 2 and 4.
   */
  private volatile int level = 7;
  private volatile boolean enabled = true;
  private LogFormatter formatter = LogFormatter.DEFAULT;

  public AbstractTracer(boolean enabled) {
    setEnabled(enabled);
  }

  public AbstractTracer(int level, boolean enabled) {
    setLevel(level);
    setEnabled(enabled);
  }

  /**
   * This is true only when every bit of flags is also set in source. For source 7 and flags 4, 7 &
   * 4 is 4, so it is true; for source 3 and flags 4, the result is 0, so it is false.
   */
  public static boolean hasFlag(int source, int flags) {
    return flags == (source & flags);
  }

  public void log(int level, String threadName, int threadId,
      long timestamp, String tag, String message, Throwable t) {
    if (!isEnabled()) {
      return;
    }
    try {
      if (hasFlag(this.level, level)) {
        writeLog(level, threadName, threadId, timestamp, tag, message, t);
      }
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
  }

  protected abstract void writeLog(int level, String threadName,
      int threadId, long timestamp, String tag, String message, Throwable t);

  public void setLevel(int level) {
    this.level = level;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public LogFormatter getFormatter() {
    return formatter;
  }

}

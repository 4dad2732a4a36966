/*
 * Sends each accepted entry to Android logcat under one fixed tag, prefixing the message with
 * [tag] when the call gives a tag. Levels 1, 4 and 2 go to Log.d, Log.e and Log.w. Any other level
 * that passes the mask, such as 3, prints nothing.
 */
package com.kwai.sdk.combus.filelog;

import android.text.TextUtils;
import android.util.Log;

public final class LogcatTracer2 extends AbstractTracer {
  private String logcatTag = "LogcatTracer";

  public LogcatTracer2(int level, boolean enabled, String tag) {
    super(enabled);
    setLevel(level);
    setEnabled(enabled);
    // A null tag keeps the default logcat tag, LogcatTracer.
    if (null != tag) {
      this.logcatTag = tag;
    }
  }

  @Override
  protected void writeLog(int level, String threadName, int threadId, long timestamp,
      String tag, String message, Throwable t) {
    // The pooled buffer is released only after the Log call has consumed its text.
    LogBuffer buffer = LogBuffers.obtainBuffer(tag, message);

    if (!TextUtils.isEmpty(tag)) {
      buffer.getBuilder().append('[').append(tag).append(']');
    }
    buffer.getBuilder().append(message);

    switch (level) {
      case 1:
        Log.d(logcatTag, buffer.getBuilder().toString(), t);
        break;
      case 4:
        Log.e(logcatTag, buffer.getBuilder().toString(), t);
        break;
      case 2:
        Log.w(logcatTag, buffer.getBuilder().toString(), t);
        break;
      default:
        break;
    }

    LogBuffers.releaseBuffer(buffer);
  }
}

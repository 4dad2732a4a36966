/*
 * Turns one log call into the text line described below. It borrows a pooled StringBuilder from
 * LogBuffers and returns it once the string is built.
 */
package com.kwai.sdk.combus.filelog;

import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

/**
 * Builds one line: level letter, '/', time, pid in brackets, [threadName:threadId] or [N/A], an
 * optional [tag], the message and a newline. The stack trace follows when t is set.
 */
public class LogFormatter {

  public static final LogFormatter DEFAULT = new LogFormatter();

  /**
   * Only the single-bit levels 1, 2 and 4 get a letter; combined masks and any other value print
   * "-".
   */
  public static String levelName(int level) {
    switch (level) {
      case 1:
        return "D";
      case 2:
        return "W";
      case 4:
        return "E";
      default:
        return "-";
    }
  }

  /**
   * Pads the milliseconds to three digits, so 7 becomes ".007" and 45 becomes ".045". The date
   * part comes from android.text.format.Time in the device's default time zone.
   */
  public static String formatTime(long millis) {
    long mill = millis % 1000;
    Time t = new Time();
    t.set(millis);
    StringBuilder builder = new StringBuilder();
    builder.append(t.format("%Y-%m-%d %H:%M:%S")).append('.');

    if (mill < 10) {
      builder.append("00");
    } else if (mill < 100) {
      builder.append('0');
    }
    builder.append(mill);

    return builder.toString();
  }

  public String format(int level, String threadName,
      long threadId, long timestamp, String tag, String message, Throwable t) {
    try {
      LogBuffer logBuffer = LogBuffers.obtainBuffer(tag, message);
      StringBuilder builder = logBuffer.getBuilder();

      String levelName = levelName(level);
      String time = formatTime(timestamp);

      builder.append(levelName).append('/')
          .append(time).append(' ')
          .append("[").append(android.os.Process.myPid())
          .append("]")
          .append('[');
      // A null or empty thread name prints [N/A] and leaves out threadId as well.
      if (TextUtils.isEmpty(threadName)) {
          builder.append("N/A");
      } else {
          builder.append(threadName).append(":").append(threadId);
      }
      if (TextUtils.isEmpty(tag)) {
        // A null message is appended as the text "null".
        builder.append(']').append(' ').append(message).append('\n');
      } else {
        builder.append(']').append('[').append(tag).append(']').append(' ').append(message)
            .append('\n');
      }

      if (null != t) {
        builder.append("****Exception : \n").append(Log.getStackTraceString(t)).append('\n');
      }
      String formatMsg = builder.toString();
      LogBuffers.releaseBuffer(logBuffer);
      return formatMsg;
    } catch (OutOfMemoryError e) {
      return "";
    }
  }
}

/*
 * Keeps one static LogReporter and forwards report calls to it, returning false when none has been
 * set so callers can fall back.
 */
package com.kwai.common.internal.report;

import java.util.Map;

public class LiveReporter {

  private static LogReporter sLogger;

  public static void setLogReporter(LogReporter reporter) {
    sLogger = reporter;
  }

  public static boolean report(String msg, Map<String, String> params) {
    if (sLogger != null) {
      sLogger.report(msg, params);
      return true;
    }

    return false;
  }

}

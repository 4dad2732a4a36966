/*
 * Interface for an installable logger that gives level-tagged debug output and named event
 * reporting.
 */
package com.kwai.common.internal.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface LogReporter {

  /**
   * Levels are bit flags with DEBUG 1, WARN 2 and ERROR 4, so ALL is 7 and ABOVE_DEBUG is 6.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface LogLevel {
    int DEBUG = 0x1;
    int WARN = 0x1 << 1;
    int ERROR = 0x1 << 2;
    int ALL = DEBUG | WARN | ERROR;
    int ABOVE_DEBUG = WARN | ERROR;
  }

  void printDebugLog(@LogLevel int level, String tag, String msg, Throwable t);

  void report(String msg, Map<String, String> params);
}

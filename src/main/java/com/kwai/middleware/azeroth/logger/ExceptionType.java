package com.kwai.middleware.azeroth.logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The kinds of exception an SDK logs; the values are those of ClientStat.ExceptionEvent.Type.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ExceptionType {
  int UNKNOWN_EXCEPTION = 0;
  int CRASH = 1;
  int EXCEPTION = 2;
}

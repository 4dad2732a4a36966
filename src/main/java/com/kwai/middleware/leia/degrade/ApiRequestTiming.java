package com.kwai.middleware.leia.degrade;

import androidx.annotation.Keep;

/**
 * The timing for this request.
 */
@Keep
public enum ApiRequestTiming {
  /**
   * Request on default timing.
   */
  DEFAULT,
  /**
   * Request on cold start.
   */
  COLD_START,
  /**
   * Request when home page created.
   */
  ON_HOME_PAGE_CREATED,
  /**
   * Request when app/page is on foreground.
   */
  ON_FOREGROUND,
  /**
   * Request when app/page is on background.
   */
  ON_BACKGROUND,
  /**
   * Request when after user login
   */
  LOGIN,
  /**
   * Request when after logout
   */
  LOGOUT,
  /**
   * Request after startup.
   */
  AFTER_STARTUP,
  /**
   * Request after abtest
   */
  AFTER_ABTEST,
  /**
   * Request when network changed.
   */
  NETWORK_CHANGED,
  /**
   * Request when the app is in busy time
   */
  BUSY_TIME,
  BUSY_TIME_NON_DEFAULT,
}

// Stand-in for the closed vader log library: the server's answer to one upload.
package com.kuaishou.android.vader.config;

public class LogResponse {
  /**
   * How long the store waits before the channel's next upload; null keeps the period it had.
   */
  public Long nextRequestPeriodInMs;
}

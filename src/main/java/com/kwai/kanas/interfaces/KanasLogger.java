package com.kwai.kanas.interfaces;

/**
 * Receives the errors Kanas catches while it builds and sends logs.
 */
public interface KanasLogger {
  void logErrors(Throwable throwable);
}

/*
 * Callback with a single no-argument method signalling that an operation has finished.
 */
package com.kwai.kanas.f;

public interface CompletionCallback {
  void onFinished();
}

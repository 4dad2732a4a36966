package com.kwai.sdk.combus;

/**
 * Told by AppLifecycleManager when the app comes to the foreground (duration 0) or goes to the
 * background (duration = milliseconds it spent in the foreground).
 */
public interface AppForegroundChangeListener {
    void onForegroundChanged(boolean isForeground, long durationMills);
}

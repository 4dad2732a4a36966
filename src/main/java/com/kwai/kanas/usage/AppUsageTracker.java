package com.kwai.kanas.usage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.nano.ClientLog;

/**
 * Keeps the app-usage time not yet reported, with the usage event built for it, in Kanas'
 * preferences, so that time survives the process. The same preferences hold Kanas' android id.
 */
public class AppUsageTracker {
  public static final String PREFERENCES_NAME = "KanasSharedPreference";
  static final String KEY_PENDING_DURATION = "app_usage_pending_duration";
  static final String KEY_PENDING_EVENT = "app_usage_pending_event";

  private static final AppUsageTracker INSTANCE = new AppUsageTracker();

  private SharedPreferences preferences;

  public static AppUsageTracker get() {
    return INSTANCE;
  }

  public static AppUsageTracker getInstance() {
    return INSTANCE;
  }

  /**
   * Opens the preferences; Kanas calls it with its context before anything else here.
   */
  public synchronized void init(Context context) {
    if (preferences == null) {
      preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
  }

  public SharedPreferences getPreferences() {
    if (preferences == null) {
      throw new IllegalStateException("AppUsageTracker.init(Context) has not been called");
    }
    return preferences;
  }

  public SharedPreferences.Editor getEditor() {
    return getPreferences().edit();
  }

  /**
   * The usage time saved and not yet reported, in milliseconds.
   */
  public long getPendingDuration() {
    return getPreferences().getLong(KEY_PENDING_DURATION, 0L);
  }

  /**
   * Saves the whole usage time not yet reported (it replaces the saved time) and its event.
   */
  public void save(long durationMillis, ClientLog.ReportEvent reportEvent) {
    getEditor()
        .putLong(KEY_PENDING_DURATION, durationMillis)
        .putString(KEY_PENDING_EVENT, Base64.encodeToString(MessageNano.toByteArray(reportEvent), Base64.NO_WRAP))
        .apply();
  }

  public void clear() {
    getEditor().remove(KEY_PENDING_DURATION).remove(KEY_PENDING_EVENT).apply();
  }
}

package com.kwai.kanas.interfaces;

import androidx.annotation.Nullable;

import com.kwai.kanas.location.Location;

import java.util.Map;

/**
 * The host's answers that Kanas puts in each event's common package.
 */
public interface KanasAgent {
  @Nullable
  Location location();

  @Nullable
  Map<String, String> abTestConfig();
}

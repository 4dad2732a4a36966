package com.kwai.kanas.interfaces;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * An element shown on a page: its action name, JSON params and details. EventElement is the value.
 */
public abstract class Element {

  /**
   * Starts with a fresh event id and default common params; action must still be set.
   */
  public static Builder builder() {
    return new EventElement.ElementEventBuilder()
        .eventId(UUID.randomUUID().toString())
        .commonParams(CommonParams.builder().build());
  }

  public abstract String eventId();

  public abstract String action();

  @Nullable
  public abstract String params();

  @Nullable
  public abstract String details();

  public abstract CommonParams commonParams();

  public abstract Builder toBuilder();

  public abstract static class Builder {
    public abstract Builder eventId(String eventId);

    public abstract Builder action(String action);

    public abstract Builder params(@Nullable String params);

    public abstract Builder details(@Nullable String details);

    public abstract Builder commonParams(CommonParams commonParams);

    public abstract CommonParams getCommonParams();

    public abstract Element build();

    /**
     * Sends the element on the real-time channel or not, keeping the other common params.
     */
    public Builder realtime(boolean realtime) {
      return commonParams(getCommonParams().toBuilder().realtime(realtime).build());
    }

    public Builder params(@Nullable Bundle params) {
      return params(Bundles.toJson(params));
    }
  }
}

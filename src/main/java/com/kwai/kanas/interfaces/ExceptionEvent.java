/*
 * Declares an exception event as an abstract value with an abstract builder. builder() returns an
 * ExceptionEventData builder that already holds a random UUID event id and default CommonParams,
 * so a caller is left with message and type to set.
 */
package com.kwai.kanas.interfaces;

import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * An exception to log: its message and its ClientStat.ExceptionEvent.Type. ExceptionEventData is
 * the value.
 */
public abstract class ExceptionEvent {

  public static Builder builder() {
    return new ExceptionEventData.ExceptionEventDataBuilder()
        .eventId(UUID.randomUUID().toString())
        .commonParams(CommonParams.builder().build());
  }

  /**
   * Unlike the other event types here, the id is declared nullable, and the builder's eventId
   * setter is declared to accept null.
   */
  @Nullable
  public abstract String eventId();

  public abstract CommonParams commonParams();

  public abstract String message();

  public abstract int type();

  public abstract Builder toBuilder();

  public abstract static class Builder {
    public abstract Builder eventId(@Nullable String eventId);

    public abstract Builder commonParams(CommonParams commonParams);

    public abstract Builder message(String message);

    public abstract Builder type(int type);

    public abstract ExceptionEvent build();
  }
}

/*
 * Holds one counted key with an optional value, an event id and the sending options, as an
 * immutable value made by its Builder. key is the one required field; value may stay null.
 */
package com.kwai.kanas.interfaces;

import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * A key and value the host counts, sent as ClientStat.CustomStatEvent.
 */
public final class CustomStatEvent {
  public final String eventId;
  public final String key;
  @Nullable public final String value;
  public final CommonParams commonParams;

  CustomStatEvent(Builder b) {
    eventId = b.eventId;
    key = b.key;
    value = b.value;
    commonParams = b.commonParams;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String eventId() {
    return eventId;
  }

  public String key() {
    return key;
  }

  @Nullable
  public String value() {
    return value;
  }

  public CommonParams commonParams() {
    return commonParams;
  }

  public static final class Builder {
    /**
     * Each builder draws its own random UUID as the default id.
     */
    String eventId = UUID.randomUUID().toString();
    String key;
    String value;
    CommonParams commonParams = CommonParams.builder().build();

    /**
     * Passing null keeps the generated id, whereas value(null) does clear the value.
     */
    public Builder eventId(@Nullable String eventId) {
      if (eventId != null) {
        this.eventId = eventId;
      }
      return this;
    }

    public Builder key(String key) {
      this.key = key;
      return this;
    }

    public Builder value(@Nullable String value) {
      this.value = value;
      return this;
    }

    /**
     * A null argument throws here rather than at build(), so a built event's commonParams is never
     * null.
     */
    public Builder commonParams(CommonParams commonParams) {
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    public CustomStatEvent build() {
      // An empty key passes; only null is rejected.
      if (key == null) {
        throw new IllegalStateException("Missing required properties: key");
      }
      return new CustomStatEvent(this);
    }
  }
}

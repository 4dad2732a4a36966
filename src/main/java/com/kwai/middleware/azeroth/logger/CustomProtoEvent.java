/*
 * Carries a type name, a byte payload and the CommonParams it is logged under, as an event. The
 * builder starts with a random UUID for eventId and a default CommonParams. type and payload have
 * no defaults, so both must be set before build().
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * A serialised message of an SDK's own type.
 */
public final class CustomProtoEvent {
  public final String eventId;
  public final String type;
  public final byte[] payload;
  public final CommonParams commonParams;

  CustomProtoEvent(Builder b) {
    eventId = b.eventId;
    type = b.type;
    // The array reference is stored as passed, and payload() returns that same array, so writes to
    // it after build() show through the event.
    payload = b.payload;
    commonParams = b.commonParams;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String eventId() {
    return eventId;
  }

  public String type() {
    return type;
  }

  public byte[] payload() {
    return payload;
  }

  public CommonParams commonParams() {
    return commonParams;
  }

  public static final class Builder {
    /**
     * Drawn once per builder, so repeated build() calls share this id unless eventId is changed.
     */
    String eventId = UUID.randomUUID().toString();
    String type;
    byte[] payload;
    CommonParams commonParams = CommonParams.builder().build();

    public Builder eventId(String eventId) {
      this.eventId = eventId;
      return this;
    }

    public Builder type(String type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }

    public Builder payload(byte[] payload) {
      if (payload == null) {
        throw new NullPointerException("Null payload");
      }
      this.payload = payload;
      return this;
    }

    public Builder commonParams(CommonParams commonParams) {
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    public CustomProtoEvent build() {
      // For example, builder().type(t).build() throws IllegalStateException, because payload is
      // still null.
      if (type == null || payload == null || commonParams == null) {
        throw new IllegalStateException("Missing required properties: type payload commonParams");
      }
      return new CustomProtoEvent(this);
    }
  }
}

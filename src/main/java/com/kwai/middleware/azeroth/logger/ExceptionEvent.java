/*
 * Holds one exception log entry as immutable fields, made only through Builder. The builder
 * collects values, build() checks that message is set and passes the builder to the
 * package-private constructor, which copies each field once. The int overload of type() turns an
 * ExceptionType code into the name string the event stores.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * An exception of an SDK. type() is the name of its ExceptionType, the same name as the
 * ClientStat.ExceptionEvent.Type constant.
 */
public final class ExceptionEvent {
  public final String eventId;
  public final String message;
  public final String type;
  public final CommonParams commonParams;

  /**
   * Reads the builder's fields as they are when build() runs; builder calls made afterwards do not
   * reach an event already built.
   */
  ExceptionEvent(Builder b) {
    eventId = b.eventId;
    message = b.message;
    type = b.type;
    commonParams = b.commonParams;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String eventId() {
    return eventId;
  }

  public String message() {
    return message;
  }

  public String type() {
    return type;
  }

  public CommonParams commonParams() {
    return commonParams;
  }

  public static final class Builder {
    /**
     * Drawn once per builder, so every event built from the same builder carries the same eventId
     * unless eventId() is called in between.
     */
    String eventId = UUID.randomUUID().toString();
    String message;
    String type = "EXCEPTION";
    CommonParams commonParams = CommonParams.builder().build();

    public Builder eventId(String eventId) {
      this.eventId = eventId;
      return this;
    }

    public Builder message(String message) {
      if (message == null) {
        throw new NullPointerException("Null message");
      }
      this.message = message;
      return this;
    }

    public Builder type(String type) {
      this.type = type;
      return this;
    }

    public Builder commonParams(CommonParams commonParams) {
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    /**
     * Takes the ExceptionType value and keeps its name; an unknown value keeps UNKNOWN_EXCEPTION.
     */
    public Builder type(@ExceptionType int type) {
      // For example type(1) stores "CRASH", type(2) stores "EXCEPTION", and 0 or 5 both store
      // "UNKNOWN_EXCEPTION".
      return type(type == ExceptionType.CRASH ? "CRASH"
          : type == ExceptionType.EXCEPTION ? "EXCEPTION" : "UNKNOWN_EXCEPTION");
    }

    public ExceptionEvent build() {
      if (message == null || commonParams == null) {
        throw new IllegalStateException("Missing required properties: message commonParams");
      }
      return new ExceptionEvent(this);
    }
  }
}

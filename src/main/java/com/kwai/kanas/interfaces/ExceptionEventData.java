/*
 * Holds one exception report as an immutable value: an optional event id, common parameters, a
 * message and an integer type, exposed through the ExceptionEvent accessors. The nested builder
 * collects these in mutable fields, either empty or copied from an existing event via toBuilder.
 * Its build method verifies the required values before constructing a new instance, whose equals
 * and hashCode cover all four values.
 */
package com.kwai.kanas.interfaces;

import androidx.annotation.Nullable;

public final class ExceptionEventData extends ExceptionEvent {
  public final String eventId;
  public final CommonParams commonParams;
  public final String message;
  public final int type;

  public ExceptionEventData(@Nullable String eventId, CommonParams commonParams, String message, int type) {
    this.eventId = eventId;
    this.commonParams = commonParams;
    this.message = message;
    this.type = type;
  }

  @Override
  @Nullable
  public String eventId() {
    return this.eventId;
  }

  @Override
  public CommonParams commonParams() {
    return this.commonParams;
  }

  @Override
  public String message() {
    return this.message;
  }

  @Override
  public int type() {
    return this.type;
  }

  @Override
  public String toString() {
    return "ExceptionEvent{eventId=" + this.eventId + ", commonParams=" + this.commonParams + ", message=" + this.message + ", type=" + this.type + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ExceptionEvent) {
      ExceptionEvent that = (ExceptionEvent)o;
      // Compares against any ExceptionEvent through its accessors; a null eventId only matches
      // another null eventId, and type is compared as a primitive int.
      return (this.eventId == null ? that.eventId() == null : this.eventId.equals(that.eventId())) && this.commonParams.equals(that.commonParams()) && this.message.equals(that.message()) && this.type == that.type();
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.eventId == null ? 0 : this.eventId.hashCode();
    h *= 1000003;
    h ^= this.commonParams.hashCode();
    h *= 1000003;
    h ^= this.message.hashCode();
    h *= 1000003;
    // The int type is XORed in directly as its own hash, after the same multiply by 1000003 used
    // for the other fields.
    h ^= this.type;
    return h;
  }

  @Override
  public ExceptionEvent.Builder toBuilder() {
    return new ExceptionEventData.ExceptionEventDataBuilder(this);
  }

  public static final class ExceptionEventDataBuilder extends ExceptionEvent.Builder {
    public String eventId;
    public CommonParams commonParams;
    public String message;
    /**
     * Boxed Integer, unlike the int in the built value, so an unset type stays null and build can
     * report it as missing rather than defaulting to 0.
     */
    public Integer type;

    public ExceptionEventDataBuilder() {
    }

    public ExceptionEventDataBuilder(ExceptionEvent source) {
      this.eventId = source.eventId();
      this.commonParams = source.commonParams();
      this.message = source.message();
      // Autoboxes the source's int type, so a builder copied from an existing event always has
      // type set.
      this.type = source.type();
    }

    @Override
    public ExceptionEvent.Builder eventId(@Nullable String eventId) {
      this.eventId = eventId;
      return this;
    }

    @Override
    public ExceptionEvent.Builder commonParams(CommonParams commonParams) {
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      } else {
        this.commonParams = commonParams;
        return this;
      }
    }

    @Override
    public ExceptionEvent.Builder message(String message) {
      if (message == null) {
        throw new NullPointerException("Null message");
      } else {
        this.message = message;
        return this;
      }
    }

    @Override
    public ExceptionEvent.Builder type(int type) {
      this.type = type;
      return this;
    }

    @Override
    public ExceptionEvent build() {
      // eventId is optional and never checked here; for a builder given only commonParams and
      // message, missing ends as " type" and the exception reads "Missing required properties:
      // type". On success the Integer type is unboxed into the int constructor argument.
      String missing = "";
      if (this.commonParams == null) {
        missing = missing + " commonParams";
      }

      if (this.message == null) {
        missing = missing + " message";
      }

      if (this.type == null) {
        missing = missing + " type";
      }

      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      } else {
        return new ExceptionEventData(this.eventId, this.commonParams, this.message, this.type);
      }
    }
  }
}

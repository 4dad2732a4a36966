/*
 * Records one element shown on a page, as an immutable event with a required action, optional
 * params and details, and the CommonParams it is logged under. The builder supplies a random UUID
 * for eventId and a default CommonParams. That leaves action as the only property build() can find
 * missing.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * An element shown on a page.
 */
public final class ElementShowEvent {
  public final String eventId;
  public final String action;
  @Nullable public final String params;
  @Nullable public final String details;
  public final CommonParams commonParams;

  ElementShowEvent(Builder b) {
    eventId = b.eventId;
    action = b.action;
    params = b.params;
    details = b.details;
    commonParams = b.commonParams;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String eventId() {
    return eventId;
  }

  public String action() {
    return action;
  }

  @Nullable
  public String params() {
    return params;
  }

  @Nullable
  public String details() {
    return details;
  }

  public CommonParams commonParams() {
    return commonParams;
  }

  public static final class Builder {
    /**
     * One UUID per builder, shared by every build() from it unless eventId is set.
     */
    String eventId = UUID.randomUUID().toString();
    String action;
    String params;
    String details;
    CommonParams commonParams = CommonParams.builder().build();

    public Builder eventId(String eventId) {
      this.eventId = eventId;
      return this;
    }

    /**
     * A null action fails here with NullPointerException, while an action never set fails in
     * build() with IllegalStateException.
     */
    public Builder action(String action) {
      if (action == null) {
        throw new NullPointerException("Null action");
      }
      this.action = action;
      return this;
    }

    public Builder params(@Nullable String params) {
      this.params = params;
      return this;
    }

    public Builder details(@Nullable String details) {
      this.details = details;
      return this;
    }

    public Builder commonParams(CommonParams commonParams) {
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    public ElementShowEvent build() {
      // commonParams can't be null by this point, because of its default and its setter's check,
      // so in practice this fires only for a missing action.
      if (action == null || commonParams == null) {
        throw new IllegalStateException("Missing required properties: action commonParams");
      }
      return new ElementShowEvent(this);
    }
  }
}

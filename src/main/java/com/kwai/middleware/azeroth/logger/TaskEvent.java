/*
 * Carries one task record as immutable fields copied from Builder when build() runs. The builder
 * starts with a random eventId and fixed labels for type, status, operation type and direction. It
 * requires action() before build() and leaves params, details and sessionId null unless they are
 * set. commonParams starts from a CommonParams built by its own builder and refuses null later.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * A task the user or the app ran. type, status, operationType and operationDirection are
 * the names of the ClientEvent.TaskEvent constants.
 */
public final class TaskEvent {
  public final String eventId;
  public final String action;
  @Nullable public final String params;
  @Nullable public final String details;
  public final String type;
  public final String status;
  public final String operationType;
  public final String operationDirection;
  @Nullable public final String sessionId;
  public final CommonParams commonParams;

  /**
   * Copies references only, so the CommonParams object is shared with the builder, not duplicated.
   */
  TaskEvent(Builder b) {
    eventId = b.eventId;
    action = b.action;
    params = b.params;
    details = b.details;
    type = b.type;
    status = b.status;
    operationType = b.operationType;
    operationDirection = b.operationDirection;
    sessionId = b.sessionId;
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

  public String type() {
    return type;
  }

  public String status() {
    return status;
  }

  public String operationType() {
    return operationType;
  }

  public String operationDirection() {
    return operationDirection;
  }

  @Nullable
  public String sessionId() {
    return sessionId;
  }

  public CommonParams commonParams() {
    return commonParams;
  }

  public static final class Builder {
    /**
     * Generated with the builder, so each builder gives all its events one shared eventId unless
     * it is overwritten between builds.
     */
    String eventId = UUID.randomUUID().toString();
    String action;
    String params;
    String details;
    /**
     * With only action("share") set, build() gives type USER_OPERATION, status UNKNOWN_STATUS,
     * operationType CLICK and operationDirection UNKNOWN_DIRECTION.
     */
    String type = "USER_OPERATION";
    String status = "UNKNOWN_STATUS";
    String operationType = "CLICK";
    String operationDirection = "UNKNOWN_DIRECTION";
    String sessionId;
    CommonParams commonParams = CommonParams.builder().build();

    public Builder eventId(String eventId) {
      this.eventId = eventId;
      return this;
    }

    /**
     * This is the one required value: null here throws NullPointerException at once, and never
     * calling it makes build() throw IllegalStateException.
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

    /**
     * This and the next three label setters take any string, null included; nothing checks it
     * against a known constant name.
     */
    public Builder type(String type) {
      this.type = type;
      return this;
    }

    public Builder status(String status) {
      this.status = status;
      return this;
    }

    public Builder operationType(String operationType) {
      this.operationType = operationType;
      return this;
    }

    public Builder operationDirection(String operationDirection) {
      this.operationDirection = operationDirection;
      return this;
    }

    /**
     * Null clears a session id set earlier, since the setter simply overwrites it.
     */
    public Builder sessionId(@Nullable String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    public Builder commonParams(CommonParams commonParams) {
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    public TaskEvent build() {
      if (action == null || commonParams == null) {
        throw new IllegalStateException("Missing required properties: action commonParams");
      }
      return new TaskEvent(this);
    }
  }
}

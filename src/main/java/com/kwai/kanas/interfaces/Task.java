/*
 * Describes one task event as an immutable value made by Task.Builder. The builder starts with a
 * random UUID event id, int codes of zero and default CommonParams; each setter changes one field,
 * and build() requires an action before it copies every field. The int codes are stored without
 * checks, so 0 is what an unset type, status, operation type or direction holds. params comes
 * either as JSON text or as a Bundle that Bundles.toJson turns into JSON.
 */
package com.kwai.kanas.interfaces;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * A task the user or the app ran. type, status, operationType and operationDirection take the
 * ClientEvent.TaskEvent constants.
 */
public final class Task {
  public final String eventId;
  public final String action;
  public final int type;
  public final int status;
  public final int operationType;
  public final int operationDirection;
  /**
   * sessionId, params and details stay null unless they are set.
   */
  @Nullable public final String sessionId;
  @Nullable public final String params;
  @Nullable public final String details;
  public final CommonParams commonParams;

  Task(Builder b) {
    eventId = b.eventId;
    action = b.action;
    type = b.type;
    status = b.status;
    operationType = b.operationType;
    operationDirection = b.operationDirection;
    sessionId = b.sessionId;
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

  public int type() {
    return type;
  }

  public int status() {
    return status;
  }

  public int operationType() {
    return operationType;
  }

  public int operationDirection() {
    return operationDirection;
  }

  @Nullable
  public String sessionId() {
    return sessionId;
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

  @Override
  public String toString() {
    return "Task{action=" + action + ", type=" + type + ", status=" + status + ", operationType="
        + operationType + ", sessionId=" + sessionId + ", params=" + params + ", details=" + details + "}";
  }

  public static final class Builder {
    /**
     * Each builder draws its own random UUID as the default id.
     */
    String eventId = UUID.randomUUID().toString();
    String action;
    int type;
    int status;
    int operationType;
    int operationDirection;
    String sessionId;
    String params;
    String details;
    CommonParams commonParams = CommonParams.builder().build();

    /**
     * Passing null keeps the generated id instead of clearing it.
     */
    public Builder eventId(@Nullable String eventId) {
      if (eventId != null) {
        this.eventId = eventId;
      }
      return this;
    }

    public Builder action(String action) {
      this.action = action;
      return this;
    }

    public Builder type(int type) {
      this.type = type;
      return this;
    }

    public Builder status(int status) {
      this.status = status;
      return this;
    }

    public Builder operationType(int operationType) {
      this.operationType = operationType;
      return this;
    }

    public Builder operationDirection(int operationDirection) {
      this.operationDirection = operationDirection;
      return this;
    }

    public Builder sessionId(@Nullable String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    public Builder params(@Nullable String params) {
      this.params = params;
      return this;
    }

    /**
     * A null Bundle gives null params, and values that cannot go into JSON are dropped. Because
     * this calls the String overload, whichever params(...) call comes last wins.
     */
    public Builder params(@Nullable Bundle params) {
      return params(Bundles.toJson(params));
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

    /**
     * This rebuilds commonParams through toBuilder(), so only realtime changes, and it passes the
     * result through commonParams(...). Order matters: a later commonParams(x) call replaces this
     * choice with x's own realtime value, while realtime(true) after commonParams(x) keeps x's
     * other fields.
     */
    public Builder realtime(boolean realtime) {
      return commonParams(commonParams.toBuilder().realtime(realtime).build());
    }

    public Task build() {
      // Only action is checked; an empty string passes.
      if (action == null) {
        throw new IllegalStateException("Missing required properties: action");
      }
      return new Task(this);
    }
  }
}

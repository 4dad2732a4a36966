/*
 * Carries one page-view record as immutable fields filled from Builder. The builder starts each
 * label at a fixed default and draws a fresh random eventId, and name() must be set before
 * build(). The package-private constructor copies the builder's values at that moment. Nullable
 * fields stay null unless set, and createDuration is a boxed Long so that an unset duration is
 * null rather than 0.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * A page the app shows. status, actionType and pageType are the names of the
 * ClientEvent.ShowEvent / UrlPackage constants.
 */
public final class Page {
  public final String eventId;
  @Nullable public final String identity;
  public final String name;
  @Nullable public final String params;
  @Nullable public final String details;
  @Nullable public final Long createDuration;
  public final String status;
  public final String actionType;
  public final String pageType;
  public final CommonParams commonParams;

  Page(Builder b) {
    eventId = b.eventId;
    identity = b.identity;
    name = b.name;
    params = b.params;
    details = b.details;
    createDuration = b.createDuration;
    status = b.status;
    actionType = b.actionType;
    pageType = b.pageType;
    commonParams = b.commonParams;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String eventId() {
    return eventId;
  }

  @Nullable
  public String identity() {
    return identity;
  }

  public String name() {
    return name;
  }

  @Nullable
  public String params() {
    return params;
  }

  @Nullable
  public String details() {
    return details;
  }

  @Nullable
  public Long createDuration() {
    return createDuration;
  }

  public String status() {
    return status;
  }

  public String actionType() {
    return actionType;
  }

  public String pageType() {
    return pageType;
  }

  public CommonParams commonParams() {
    return commonParams;
  }

  public static final class Builder {
    /**
     * Set once when the builder is made; two pages built from one builder share it unless
     * eventId() is called between builds.
     */
    String eventId = UUID.randomUUID().toString();
    String identity;
    String name;
    String params;
    String details;
    Long createDuration;
    /**
     * For example Page.builder().name("home").build() yields status UNKNOWN_STATUS, actionType
     * UNKNOWN_ACTION_TYPE and pageType NATIVE.
     */
    String status = "UNKNOWN_STATUS";
    String actionType = "UNKNOWN_ACTION_TYPE";
    String pageType = "NATIVE";
    CommonParams commonParams = CommonParams.builder().build();

    public Builder eventId(String eventId) {
      this.eventId = eventId;
      return this;
    }

    public Builder identity(@Nullable String identity) {
      this.identity = identity;
      return this;
    }

    public Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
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

    public Builder createDuration(@Nullable Long createDuration) {
      this.createDuration = createDuration;
      return this;
    }

    /**
     * Unlike name(), the status(), actionType() and pageType() setters accept null and build()
     * does not check them, so a page can hold a null status.
     */
    public Builder status(String status) {
      this.status = status;
      return this;
    }

    public Builder actionType(String actionType) {
      this.actionType = actionType;
      return this;
    }

    public Builder pageType(String pageType) {
      this.pageType = pageType;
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
     * Throws IllegalStateException when name() was never called; the null-rejecting setters
     * already stop a null name or commonParams earlier with NullPointerException.
     */
    public Page build() {
      if (name == null || commonParams == null) {
        throw new IllegalStateException("Missing required properties: name commonParams");
      }
      return new Page(this);
    }
  }
}

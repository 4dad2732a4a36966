/*
 * Describes one page view as an immutable value made by Page.Builder. The builder holds defaults
 * (a random UUID event id, pageType 1 and default CommonParams) until build() checks that a name
 * is set and copies the fields. Because a name is required and identity falls back to it, identity
 * is never null in a built page. params can be given as JSON text or as a Bundle, which
 * Bundles.toJson turns into a JSON object string.
 */
package com.kwai.kanas.interfaces;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * A page the app shows. The identity, unless set, is the page name, so a page built again by
 * name finds the record kept for it. pageType takes ClientEvent.UrlPackage.PageType (1 native).
 */
public final class Page {
  public final String name;
  public final String identity;
  public final String eventId;
  @Nullable public final String params;
  @Nullable public final String details;
  public final int pageType;
  public final int actionType;
  @Nullable public final Integer status;
  @Nullable public final Long createDuration;
  public final CommonParams commonParams;

  Page(Builder b) {
    name = b.name;
    // For example, name("home") with no identity gives the identity "home", while
    // identity("home#2") keeps "home#2"; calling identity(null) after setting one returns it to
    // the name.
    identity = b.identity != null ? b.identity : b.name;
    eventId = b.eventId;
    params = b.params;
    details = b.details;
    pageType = b.pageType;
    actionType = b.actionType;
    status = b.status;
    createDuration = b.createDuration;
    commonParams = b.commonParams;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String name() {
    return name;
  }

  public String identity() {
    return identity;
  }

  public String eventId() {
    return eventId;
  }

  @Nullable
  public String params() {
    return params;
  }

  @Nullable
  public String details() {
    return details;
  }

  public int pageType() {
    return pageType;
  }

  public int actionType() {
    return actionType;
  }

  @Nullable
  public Integer status() {
    return status;
  }

  @Nullable
  public Long createDuration() {
    return createDuration;
  }

  public CommonParams commonParams() {
    return commonParams;
  }

  @Override
  public String toString() {
    return "Page{name=" + name + ", identity=" + identity + ", params=" + params + ", details=" + details
        + ", pageType=" + pageType + ", actionType=" + actionType + ", status=" + status + "}";
  }

  public static final class Builder {
    String name;
    String identity;
    /**
     * Each builder draws its own random UUID; eventId(null) keeps it.
     */
    String eventId = UUID.randomUUID().toString();
    String params;
    String details;
    /**
     * This default is used when pageType(int) is never called; actionType defaults to 0.
     */
    int pageType = 1;
    int actionType;
    /**
     * status and createDuration are boxed, so an unset value stays null and is kept apart from 0.
     */
    Integer status;
    Long createDuration;
    CommonParams commonParams = CommonParams.builder().build();

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder identity(@Nullable String identity) {
      this.identity = identity;
      return this;
    }

    public Builder eventId(@Nullable String eventId) {
      if (eventId != null) {
        this.eventId = eventId;
      }
      return this;
    }

    public Builder params(@Nullable String params) {
      this.params = params;
      return this;
    }

    /**
     * A null Bundle gives null params, and keys whose values cannot go into JSON are dropped.
     * Because this calls the String overload, whichever params(...) call comes last wins.
     */
    public Builder params(@Nullable Bundle params) {
      return params(Bundles.toJson(params));
    }

    public Builder details(@Nullable String details) {
      this.details = details;
      return this;
    }

    public Builder pageType(int pageType) {
      this.pageType = pageType;
      return this;
    }

    public Builder actionType(int actionType) {
      this.actionType = actionType;
      return this;
    }

    public Builder status(@Nullable Integer status) {
      this.status = status;
      return this;
    }

    public Builder createDuration(@Nullable Long createDuration) {
      this.createDuration = createDuration;
      return this;
    }

    public Builder commonParams(CommonParams commonParams) {
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    public Page build() {
      // Only name is checked; every other field may stay null or at its default.
      if (name == null) {
        throw new IllegalStateException("Missing required properties: name");
      }
      return new Page(this);
    }
  }
}

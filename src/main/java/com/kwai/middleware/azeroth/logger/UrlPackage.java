/*
 * Holds four optional page values set through Builder. build() never throws and applies no
 * defaults, so an untouched builder gives all-null fields.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

/**
 * The logger's view of a page: pageType is a ClientEvent.UrlPackage.PageType name.
 */
public final class UrlPackage {
  @Nullable public final String identity;
  @Nullable public final String page;
  @Nullable public final String pageType;
  @Nullable public final String params;

  /**
   * Copies the builder's current values, so the builder can be reused for another package without
   * changing this one.
   */
  UrlPackage(Builder b) {
    identity = b.identity;
    page = b.page;
    pageType = b.pageType;
    params = b.params;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Nullable
  public String identity() {
    return identity;
  }

  @Nullable
  public String page() {
    return page;
  }

  @Nullable
  public String pageType() {
    return pageType;
  }

  @Nullable
  public String params() {
    return params;
  }

  public static final class Builder {
    String identity;
    String page;
    /**
     * Unlike Page, whose pageType starts at NATIVE, this pageType stays null unless it is set.
     */
    String pageType;
    String params;

    public Builder identity(@Nullable String identity) {
      this.identity = identity;
      return this;
    }

    public Builder page(@Nullable String page) {
      this.page = page;
      return this;
    }

    public Builder pageType(@Nullable String pageType) {
      this.pageType = pageType;
      return this;
    }

    public Builder params(@Nullable String params) {
      this.params = params;
      return this;
    }

    public UrlPackage build() {
      return new UrlPackage(this);
    }
  }
}
